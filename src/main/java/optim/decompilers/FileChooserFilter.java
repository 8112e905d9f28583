/*
 * Shows every directory plus files whose extension is exactly class, jar or war; the match is
 * case-sensitive, so X.JAR is hidden.
 */
package optim.decompilers;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FileChooserFilter extends FileFilter
{
	public boolean accept (File f)
	{
		if(f.isDirectory()) return true;
		String ext=ClassFilter.getExtension(f);
		if(ext.equals("class") ||
		   ext.equals("jar") ||
		   ext.equals("war"))
			return true;
		return false;
	}
	public String getDescription()
	{
		return "Directories, *.class, *.jar, *.war";
	}
}
