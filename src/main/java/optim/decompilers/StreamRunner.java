package optim.decompilers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a stream line by line on its own thread, either echoing it to the console or collecting
 * it.
 */
public class StreamRunner extends Thread
{
	private InputStream is;
	private String type;
	private boolean outToConsole;
	private String output;
	StreamRunner(InputStream is, String type, boolean outToConsole)
	{
		this.is = is;
		this.type = type;
		this.outToConsole = outToConsole;
	}
	
	public void run()
	{
		try
		{
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String s = null;
			output = "";
			while ( (s = br.readLine()) != null)
			{
				if (outToConsole)
					System.out.println(type + ">" + s + "\n");
				else
					output = output + s + "\n";
			}                            
		}
		catch (IOException ioe)
			{
				ioe.printStackTrace();  
	        }
	}
	
	/**
	 * Null before run starts and partial until it ends. In console mode it stays empty.
	 * Executive reads it only after the runner has ended.
	 */
	public String getOutput()
	{
		return output;
	}
}
