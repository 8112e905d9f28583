package optim.decompilers;

import java.io.File;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

public class PackageEntry extends FileEntry
{
	private File packageFile;
	private FileEntry[] files;
	private static boolean isArchive=false;
	private static File topFile=null;

	public PackageEntry()
	{
		isPackage=true;
		files=new FileEntry[0];
	}

	public String toString()
	{
		if(packageFile!=null) 
			return packageFile.getName();
		return "Empty package?";
	}
	
	public boolean createFromClassDir(File classDir)
	{
		packageFile=classDir;		
		// Only the outermost call sets topFile; recursive calls for subfolders find it already
		// set. For a single class file, its parent folder becomes topFile.
		if (topFile==null)
		{
			topFile=classDir;
			if(topFile.isFile())topFile=classDir.getParentFile();
		}
// creation from directory
		if(classDir.isDirectory())
		{
			File[] cFiles=classDir.listFiles(new ClassFilter());
			if(cFiles.length>0)
			{
				// Reorders the listing so folders come first, keeping listing order within each
				// group: [A.class, sub, B.class] becomes [sub, A.class, B.class].
				int dirCounter=0;
				File[] tempFiles=new File[cFiles.length];
				for(int x=0;x<cFiles.length;x++)
				{
					if(cFiles[x].isDirectory())
					{
						tempFiles[dirCounter]=cFiles[x];
						cFiles[x]=null; // mark as sorted
						dirCounter++;
					}
				}
				for(int x=0;x<cFiles.length;x++)
				{
					if(cFiles[x]!=null)
					{
						tempFiles[dirCounter]=cFiles[x];
						cFiles[x]=null; // mark as sorted
						dirCounter++;
					}
				}
				cFiles=tempFiles;
			}
			
			
			ArrayList tmpFileList=new ArrayList(cFiles.length);
			for(int x=0;x<cFiles.length;x++)
			{
				File file=cFiles[x];
				if( file.isDirectory())
				{
					PackageEntry e=new PackageEntry();
					e.createFromClassDir(file);
					// Subfolders with no usable entries are left out of the tree.
					if(e.getFileCount()>0) tmpFileList.add(e);
				}
				else
				{
					int tst=file.getName().indexOf('$');
					if(tst<0) // exclude inner class files
					{
						ClassEntry entry= new ClassEntry(file);
						tmpFileList.add(entry);
					}
				}
			}
			files=new FileEntry[tmpFileList.size()];
			for(int x=0;x<files.length;x++)
			{
				files[x]=(FileEntry)tmpFileList.get(x);
			}
		}
		else // single class file
		{
			files=new ClassEntry[1];
			files[0]=new ClassEntry(classDir);
		}
		return true;
	}

	public boolean createFromArch(File archFile)
	{
		isArchive=true;
		// Extracted is created beside the archive, or reused if it already exists.
		File archDir=new File(archFile.getParent()+"/Extracted");
		if( archDir.exists() ||  archDir.mkdir()) // create directory or report exists
		{
			ArchResources resources=new ArchResources(archFile);
			if(resources.isInitOK())
			{
				if(resources.ExtractContentTo(archDir))
				{
					if(createFromClassDir(archDir))
					{
						return true;
					}
					return false;
				}
				else
				{
					error=resources.getError();
					return false;
				}
			}
			else
			{
				error=resources.getError();
				return false;
			}
		}
		else
		{
			error="Creation of \\Extracted\\ directory failed.";
			return false;
		}
	}

	public void fillTree(DefaultMutableTreeNode treeNode)
	{
		for(int x=0;x<files.length;x++)
		{
			DefaultMutableTreeNode node=null;
			if(files[x].isPackage())
			{
				PackageEntry node_package=(PackageEntry)files[x];
				if(node_package.getFileCount()==0) continue;
				node=new DefaultMutableTreeNode(node_package);
				node_package.fillTree(node);
			}
			else
			{
				ClassEntry classEntry=(ClassEntry)files[x];
				node=new DefaultMutableTreeNode(classEntry );
			}
			if(node!=null) 
				treeNode.add(node);
		}
	}

	public void updateJavaFiles()
	{
		for(int x=0;x<files.length;x++)
		{
			if(files[x].isPackage())
			{
				PackageEntry node_package=(PackageEntry)files[x];
				node_package.updateJavaFiles();
			}
			else
			{
				ClassEntry classEntry=(ClassEntry)files[x];
				String javaPath;
				if(isArchive)
				{
					javaPath=classEntry.getClassFile().getParent();
					if(!javaPath.endsWith("/")) javaPath+="/";
					if(javaPath.indexOf("Extracted")>0)
						javaPath=javaPath.replaceFirst("Extracted","Decompiled");
				}
				else
				{
					String pathToFile=classEntry.getClassFile().getParent();
					int afterTop=topFile.getPath().length();
					String rel=pathToFile.substring(afterTop,pathToFile.length());
					String decompilDir= "/Decompiled";
					if(!rel.startsWith("/"))decompilDir+="/";
					javaPath=topFile.getPath()+decompilDir+rel;
				}
					javaPath+="/"+classEntry.toString()+".java";
					
				classEntry.setJavaFile(new File(javaPath));

			}
		}
	}

	public int getFileCount()
	{
		return files.length;
	}
	public FileEntry[] getFiles()
	{
		return files;
	}
	public File getPackageFile()
	{
		return packageFile;
	}

	public boolean isArchive()
	{
		return isArchive;
	}

	/**
	 * Call this before building a new tree; otherwise topFile keeps the previous root.
	 */
	public static void ResetTopFile()
	{
		topFile=null;
	}

	public static void setArchive(boolean b)
	{
		isArchive=b;
	}
}
