/*
 * Checks that resolvePlugin accepts a plugin only when its apk file exists and opens, and that
 * postLaunch clears the parser that resolvePlugin set. Each test points the plugin's directory at
 * a fresh temporary folder, so the apk path the plugin computes always falls under it.
 */
package com.yy.android.small.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yy.android.small.plugin.Plugin;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A launcher takes a plugin only when the plugin's apk is in its folder and opens.
 */
public class SoPluginLauncherTest {

	/**
	 * Each test gets its own empty directory, removed afterwards, so the apk written in one test
	 * never exists in the other.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Subclassed only to supply the supported types; resolvePlugin is the inherited logic under
	 * test.
	 */
	private final SoPluginLauncher launcher = new SoPluginLauncher() {
		@Override
		protected String[] getSupportingTypes() {
			return new String[]{"so"};
		}
	};

	@Test
	public void pluginWithApkIsResolvedAndParserClosedAfterLaunch() throws Exception {
		Plugin plugin = new Plugin("3", 0, "ACTION_DETAIL", "1.1", "com.example.detail");
		plugin.setPluginDir(tmp.getRoot().getPath());
		File apk = plugin.apkFile();
		// The apk path is dir/first argument/version/lib plus the package with dots turned to
		// underscores, e.g. "com.example.detail" gives libcom_example_detail.apk.
		assertTrue(apk.getPath().endsWith("3" + File.separator + "1.1" + File.separator + "libcom_example_detail.apk"));
		apk.getParentFile().mkdirs();
		// A zip with one AndroidManifest.xml entry of three arbitrary bytes is enough for
		// resolvePlugin to return true and set a parser.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		zip.write(new byte[]{1, 2, 3});
		zip.closeEntry();
		zip.close();

		assertTrue(launcher.resolvePlugin(plugin));
		assertNotNull(plugin.getParser());

		// The parser lives from resolvePlugin until postLaunch, so the order of these calls
		// matters.
		plugin.postLaunch();
		assertNull(plugin.getParser());
	}

	@Test
	public void pluginWithoutApkIsRefused() {
		// Nothing is written here, so apkFile names a path that does not exist.
		Plugin plugin = new Plugin("5", 0, "", "1.0", "com.example.utils");
		plugin.setPluginDir(tmp.getRoot().getPath());

		assertFalse(launcher.resolvePlugin(plugin));
		assertNull(plugin.getParser());
	}
}
