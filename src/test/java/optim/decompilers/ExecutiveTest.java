/*
 * Runs a shell command through JadInfo and Executive and checks that standard output and standard
 * error are captured in full and kept apart.
 */
package optim.decompilers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExecutiveTest
{
	@Test
	public void outputComesBackWholeWithTheExitValue() throws Throwable
	{
		JadInfo info = new JadInfo("/opt");
		info.createCmd(new String[] { "sh", "-c", "seq 1 5000; echo fail >&2; exit 3" });
		Executive executive = new Executive(info);
		executive.Execute(false);

		StringBuffer expected = new StringBuffer();
		for (int i = 1; i <= 5000; i++)
			expected.append(i).append("\n");
		// The captured output is the script's lines, then a blank line, then the exit value, which
		// is 3 here from the script's own exit.
		assertEquals(expected + "\nExit value: 3", executive.getOutput());
		assertEquals("fail\n", executive.getError());
	}
}
