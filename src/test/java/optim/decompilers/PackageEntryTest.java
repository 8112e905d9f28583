/*
 * Exercises PackageEntry on folders and a war archive: the tree it builds, the source path each
 * class maps to, and what extraction copies out. Entries are opened with createFromClassDir or
 * createFromArch. updateJavaFiles runs before getJavaFile is checked, and fillTree copies the
 * entries into Swing tree nodes.
 */
package optim.decompilers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.spi.ToolProvider;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PackageEntryTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The opened-file and archive flags are static, so each test resets them to keep one test's
	 * file from leaking into the next.
	 */
	@Before
	public void resetOpen()
	{
		PackageEntry.ResetTopFile();
		PackageEntry.setArchive(false);
	}

	private static File touch(File dir, String path) throws Exception
	{
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		f.createNewFile();
		return f;
	}

	@Test
	public void openingAFolderPutsFoldersFirstAndLeavesOutInnerClassesAndEmptyFolders() throws Exception
	{
		File dir = tmp.newFolder("app");
		touch(dir, "Top.class");
		touch(dir, "com/acme/Outer.class");
		// The inner class has a dollar sign in its name and is expected to get no node of its own
		// under acme.
		touch(dir, "com/acme/Outer$Inner.class");
		touch(dir, "empty/readme.txt");

		PackageEntry pe = new PackageEntry();
		assertTrue(pe.createFromClassDir(dir));
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(dir.getName());
		pe.fillTree(root);

		// In plain character order 'T' sorts before 'c', so com coming first shows that folders
		// are placed ahead of classes. The empty folder, which holds only a text file, gets no
		// node.
		assertEquals(2, root.getChildCount());
		assertEquals("com", root.getChildAt(0).toString());
		assertEquals("Top", root.getChildAt(1).toString());
		DefaultMutableTreeNode acme = (DefaultMutableTreeNode) root.getChildAt(0).getChildAt(0);
		assertEquals("acme", acme.toString());
		assertEquals(1, acme.getChildCount());
		assertEquals("Outer", acme.getChildAt(0).toString());
	}

	@Test
	public void subclassKeepsItsNameAndSourceFile() throws Exception
	{
		File dir = tmp.newFolder("app");
		touch(dir, "com/acme/Subclass.class");

		PackageEntry pe = new PackageEntry();
		pe.createFromClassDir(dir);
		pe.updateJavaFiles();
		// Walks down through the first entry at each level, com and then acme, to reach the class.
		PackageEntry acme = (PackageEntry) ((PackageEntry) pe.getFiles()[0]).getFiles()[0];
		ClassEntry subclass = (ClassEntry) acme.getFiles()[0];

		assertEquals("Subclass", subclass.toString());
		assertEquals(new File(dir, "Decompiled/com/acme/Subclass.java").getCanonicalFile(),
				subclass.getJavaFile().getCanonicalFile());
	}

	@Test
	public void warExtractsOnlyItsClasses() throws Exception
	{
		File staging = tmp.newFolder("staging");
		touch(staging, "WEB-INF/classes/com/acme/Servlet.class");
		touch(staging, "WEB-INF/lib/lib.jar");
		touch(staging, "index.jsp");
		File war = new File(tmp.newFolder("deploy"), "app.war");
		// Packs the staging tree into a war with the JDK's jar tool, so the archive has class
		// files, a library jar and a jsp.
		ToolProvider.findFirst("jar").get().run(System.out, System.err,
				new String[] { "cf", war.getPath(), "-C", staging.getPath(), "." });

		PackageEntry pe = new PackageEntry();
		assertTrue(pe.createFromArch(war));
		pe.updateJavaFiles();

		// Extraction writes into Extracted beside the war and strips WEB-INF/classes, so package
		// paths start at com. The jsp, the library jar and WEB-INF itself are not copied.
		File extracted = new File(war.getParentFile(), "Extracted");
		assertTrue(new File(extracted, "com/acme/Servlet.class").isFile());
		assertFalse(new File(extracted, "index.jsp").exists());
		assertFalse(new File(extracted, "WEB-INF").exists());
		PackageEntry acme = (PackageEntry) ((PackageEntry) pe.getFiles()[0]).getFiles()[0];
		assertEquals(new File(war.getParentFile(), "Decompiled/com/acme/Servlet.java").getCanonicalFile(),
				((ClassEntry) acme.getFiles()[0]).getJavaFile().getCanonicalFile());
	}
}
