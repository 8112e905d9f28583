/*
 * Checks that FileChooserFilter accepts folders and .class, .jar and .war files, and rejects other
 * files, including those with no extension.
 */
package optim.decompilers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileChooserFilterTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void choosesFoldersClassesJarsAndWarsOnly() throws Exception
	{
		FileChooserFilter filter = new FileChooserFilter();
		// The folder's name contains a dot, so it is accepted for being a directory, not for its
		// extension.
		assertTrue(filter.accept(tmp.newFolder("dir.d")));
		assertTrue(filter.accept(new File("A.class")));
		assertTrue(filter.accept(new File("app.jar")));
		assertTrue(filter.accept(new File("app.war")));
		assertFalse(filter.accept(new File("A.java")));
		assertFalse(filter.accept(new File("jad")));
	}
}
