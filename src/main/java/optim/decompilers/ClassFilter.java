package optim.decompilers;

import java.io.File;
import java.io.FileFilter;

/**
 * Lets through folders and class files.
 */
public class ClassFilter implements FileFilter
{
	public boolean accept(File f)
	{
		return f.isDirectory() || getExtension(f).equals("class");
	}

	/**
	 * The file name's extension after its last dot, or "" where there is none.
	 */
	public static String getExtension(File f)
	{
		String name=f.getName();
		int i=name.lastIndexOf('.');
		if(i<0) return "";
		return name.substring(i+1);
	}
}
