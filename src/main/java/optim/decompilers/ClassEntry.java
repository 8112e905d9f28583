/*
 * Pairs a class file with an optional Java source file, which stays null until setJavaFile is
 * called.
 */
package optim.decompilers;

import java.io.File;

public class ClassEntry extends FileEntry
{
	private File classFile;
	private File javaFile=null;
	public ClassEntry(File f)
	{
		isPackage=false;
		classFile=f;
	}
	public String toString()
	{
		// Removes only a trailing .class, so Foo.class displays as Foo; a null class file gives a
		// placeholder label.
		if(classFile!=null) 
			return classFile.getName().replaceFirst("\\.class$","");
		return "Empty class?";
	}
	public File getClassFile()
	{
		return classFile;
	}
	public File getJavaFile()
	{
		return javaFile;
	}
	public void setClassFile(File f)
	{
		classFile=f;
	}
	public void setJavaFile(File f)
	{
		javaFile=f;
	}
}
