package optim.decompilers;

public abstract class DecompilerInfo
{
	protected String	pathToDecompiler;
	protected String[]	decompilerCMD;
	protected String	decompilerName;
	
	public DecompilerInfo( String name, String path)
	{
		decompilerName=name;
		pathToDecompiler=path;
		// Without a command, getCmd returns a one-slot array whose element is null.
		decompilerCMD=new String[1];
	}

	public DecompilerInfo(String name, String path, String[] cmd)
	{
		decompilerName=name;
		pathToDecompiler=path;
		createCmd(cmd);
	}

	public String	getDecompilerPath()	{return pathToDecompiler; }
	public void		setDecompilerPath(String path)
					{
						pathToDecompiler=path;
					}
	public String[]	getCmd()			{return decompilerCMD;}
	public String	getDecompilerName() { return decompilerName;}
	
	public void createCmd( String[] cmd)
	{
		// Keeps the caller's array itself, so later edits to it show through getCmd.
		decompilerCMD=cmd;
	}

}
