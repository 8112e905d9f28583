package optim.decompilers;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JadInfoTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * PackageEntry keeps the opened file and the archive flag in static state, so each test clears
	 * them first.
	 */
	@Before
	public void resetOpen()
	{
		PackageEntry.ResetTopFile();
		PackageEntry.setArchive(false);
	}

	private String[] commandFor(File opened)
	{
		PackageEntry pe = new PackageEntry();
		pe.createFromClassDir(opened);
		JadInfo jad = new JadInfo("/opt");
		jad.createCommand(pe, "");
		return jad.getCmd();
	}

	@Test
	public void oneClassFileIsHandedOnItsOwnButAFolderWithOneClassAsAFolder() throws Exception
	{
		File dir = tmp.newFolder("one");
		File hello = new File(dir, "Hello.class");
		hello.createNewFile();

		assertEquals(Arrays.asList(new String[] { "/opt/jad", "-o", "-stat", "-space", "-s", ".java",
				"-d", dir.getPath() + "/Decompiled", hello.getPath() }),
				Arrays.asList(commandFor(hello)));
		// Clears the static opened file again so that the folder, rather than the class, becomes
		// the new top.
		PackageEntry.ResetTopFile();
		assertEquals(Arrays.asList(new String[] { "/opt/jad", "-r", "-o", "-stat", "-space", "-s", ".java",
				"-d", dir.getPath() + "/Decompiled", dir.getPath() + "/*.class", dir.getPath() + "/**/*.class" }),
				Arrays.asList(commandFor(dir)));
	}
}
