package optim.decompilers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Enumeration;
import java.util.spi.ToolProvider;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs with the working directory at stubs/, where the jad stand-in is, and decompiles the
 * project's own compiled classes.
 */
public class RusneTest
{
	/**
	 * Resolved against the working directory, one level up and then into target/classes.
	 */
	private static final File CLASSES = new File("../target/classes");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void resetOpen()
	{
		PackageEntry.ResetTopFile();
		PackageEntry.setArchive(false);
	}

	@Test
	public void windowShowsTheSourceOfAClassPickedFromAJarAndClosingItEndsTheProgram() throws Exception
	{
		final File jar = new File(tmp.newFolder("lib"), "app.jar");
		ToolProvider.findFirst("jar").get().run(System.out, System.err,
				new String[] { "cf", jar.getPath(), "-C", CLASSES.getPath(), "." });
		// main returns once the window is up, so the test finds the visible Rusne among all open
		// frames.
		Rusne.main(new String[0]);
		Rusne window = null;
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			if (frames[i] instanceof Rusne && frames[i].isVisible())
				window = (Rusne) frames[i];
		final Rusne rusne = window;
		try
		{
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					rusne.decompile(jar);
				}
			});
			JSplitPane major = null;
			Component[] parts = rusne.getContentPane().getComponents();
			for (int i = 0; i < parts.length; i++)
				if (parts[i] instanceof JSplitPane)
					major = (JSplitPane) parts[i];
			final JTree tree = (JTree) ((JScrollPane) major.getLeftComponent()).getViewport().getView();
			Enumeration nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
			DefaultMutableTreeNode node = null;
			// The depth-first walk stops at the first node labelled ClassFilter.
			while (nodes.hasMoreElements() && (node == null || !node.toString().equals("ClassFilter")))
				node = (DefaultMutableTreeNode) nodes.nextElement();
			final TreePath path = new TreePath(node.getPath());
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					tree.setSelectionPath(path);
				}
			});

			JSplitPane minor = (JSplitPane) major.getRightComponent();
			String source = ((JTextArea) ((JScrollPane) minor.getTopComponent()).getViewport().getView()).getText();
			assertTrue(source, source.indexOf("public class ClassFilter") >= 0);

			final int[] exit = { -1 };
			// This manager allows every permission but turns System.exit into an exception after
			// recording the status, so the test's own JVM keeps running.
			System.setSecurityManager(new SecurityManager() {
				public void checkPermission(Permission perm) {}
				public void checkExit(int status) {
					exit[0] = status;
					throw new SecurityException("exit " + status);
				}
			});
			try
			{
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						rusne.dispatchEvent(new WindowEvent(rusne, WindowEvent.WINDOW_CLOSING));
					}
				});
			}
			catch (InvocationTargetException e) {}
			assertEquals("closing the window ends the program", 0, exit[0]);
		}
		finally
		{
			// Removes the manager and frees the window even when an assertion above failed, so
			// later tests can exit normally.
			System.setSecurityManager(null);
			rusne.dispose();
		}
	}

	private static void copy(File from, File to) throws Exception
	{
		if (from.isDirectory())
		{
			to.mkdirs();
			String[] names = from.list();
			for (int i = 0; i < names.length; i++)
				copy(new File(from, names[i]), new File(to, names[i]));
		}
		else
			Files.copy(from.toPath(), to.toPath());
	}

	@Test
	public void noguiWritesTheSourcesOfAFolderUnderItsPackages() throws Exception
	{
		File dir = new File(tmp.getRoot(), "classes");
		copy(CLASSES, dir);
		Rusne.main(new String[] { "-nogui", dir.getPath() });

		File rusne = new File(dir, "Decompiled/optim/decompilers/Rusne.java");
		assertTrue(rusne.isFile());
		assertTrue(new String(Files.readAllBytes(rusne.toPath())).indexOf("public class Rusne") >= 0);
	}
}
