package optim.decompilers;

public class Executive
{
	private DecompilerInfo info;
	private StreamRunner errorStream;
	private StreamRunner outputStream;
	private int exitVal;

	public Executive(DecompilerInfo info)
	{
		super();
		this.info=info;
	}

	public boolean Execute(boolean infoMessageOn) throws Throwable
	{
		String[] cmd=info.getCmd();
		Process process=Runtime.getRuntime().exec(cmd);
		errorStream= new StreamRunner(process.getErrorStream(),"OUT1",infoMessageOn);
		outputStream= new StreamRunner(process.getInputStream(),"OUT2",infoMessageOn);
		errorStream.start();
		outputStream.start();
		exitVal=process.waitFor();
		errorStream.join();
		outputStream.join();
		// Returns true whatever the exit code; the code reaches callers only as text appended by
		// getOutput.
		return true;
	}

	public String getOutput()
	{
		if(outputStream!=null)
		{
			return (outputStream.getOutput()+"\nExit value: "+exitVal);
		}
		else return "";
	}

	public String getError()
	{
		if(errorStream!=null)
		{
			return errorStream.getOutput();
		}
		else return "";
	}

}
