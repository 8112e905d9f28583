/*
 * Builds the jad command line for a PackageEntry tree. The constructor points slot zero at the jad
 * binary in the given folder, adding .exe on Windows. createCommand then swaps in a full argument
 * array whose output folder matches where updateJavaFiles looks for the sources.
 */
package optim.decompilers;

import java.util.ArrayList;

public class JadInfo extends DecompilerInfo
{
	public String outputPRM="-d";
	public String overwrite="-o";
	public String restorpckg="-r";
	public String extensionPRM="-s";
	public String extJAVA=".java";
	public String showstats="-stat";
	public String addspaces="-space";
	public String otherSettings="";
	private boolean isWindows=false;

	public JadInfo(String pathToDecompiler)
	{
		super("Jad Decompiler",pathToDecompiler+"\\jad");

		decompilerCMD=new String[1];
// jad general options: find out which platform we are running on.
		String jad=pathToDecompiler+"/jad";

		String operatingSystem=System.getProperty("os.name");
		if(operatingSystem.indexOf("Windows")>=0)
		{
			System.out.println("Windows detected..");
			isWindows=true;
			jad+=".exe";
		}
		else
		{
			isWindows=false;
		}
		// Replaces the backslash path passed to super with the forward-slash form built here.
		setDecompilerPath(jad);
		System.out.println("Jad path: "+jad);
	}

	public void setDecompilerPath(String path)
	{
		super.setDecompilerPath(path);
		decompilerCMD[0]=pathToDecompiler;
	}
	
	public void createCommand(PackageEntry root, String outFolder)
	{
		if(root.getFileCount()<=0)
		{
		}
		else if(root.getFileCount()==1 && !root.getFiles()[0].isPackage() && root.getPackageFile().isFile())
		{

			ArrayList temp=new ArrayList();
			temp.add(decompilerCMD[0]);
			temp.add(overwrite);
			temp.add(showstats);
			temp.add(addspaces);
			temp.add(extensionPRM);
			temp.add(extJAVA);
			temp.add(outputPRM);
			temp.add(root.getPackageFile().getParent()+"/Decompiled");
			temp.add(root.getPackageFile().getPath()); // the single class file as last option
			int top=temp.size();
			decompilerCMD=new String[top];
			for(int i=0;i<top;i++)
			{
				decompilerCMD[i]=(String)temp.get(i);
			}
		}
		else
		{
			ArrayList temp=new ArrayList();
			temp.add(decompilerCMD[0]);
			temp.add(restorpckg);
			temp.add(overwrite);
			temp.add(showstats);
			temp.add(addspaces);
			temp.add(extensionPRM);
			temp.add(extJAVA);
			temp.add(outputPRM);
			if(root.isArchive()) // output next to the Extracted folder
				temp.add(root.getPackageFile().getParent()+"/Decompiled");
			else
				temp.add(root.getPackageFile()+"/Decompiled");
			if (root.getPackageFile().isDirectory())
			{

				if(isWindows)
				{
					temp.add(root.getPackageFile().getPath()+"/*.class");
					temp.add(root.getPackageFile().getPath()+"/**/*.class");
				}
				else
				{
					temp.add(root.getPackageFile().getPath()+"/*.class");
					temp.add(root.getPackageFile().getPath()+"/**/*.class");
				}
			}
			int top=temp.size();
			String fullCommand="";
			decompilerCMD=new String[top];
			for(int i=0;i<top;i++)
			{
				decompilerCMD[i]=(String)temp.get(i);
				fullCommand+=" "+decompilerCMD[i];
			}
			System.out.println("Full jad command: "+fullCommand);
		}
	}
}
