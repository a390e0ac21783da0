/*
 * Tests ToolchainRegistry over two preference stores, a system one for all users and a user one,
 * both named by a random id made fresh for each test. reopen() builds a second registry over the
 * same stores, so an assertion made after it checks what was persisted and not only what one
 * registry holds in memory. Built-in toolchains appear when their folder exists under DS5_HOME;
 * one test creates that folder and the @After step deletes it. listed() drops built-ins, so its
 * counts cover registered toolchains only.
 */
package com.belbelio.ds.toolchains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belbelio.ds.toolchains.ToolchainRegistry.Scope;
import com.belbelio.prefs.IPrefsNode;
import com.belbelio.prefs.Prefs;

import java.io.File;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ToolchainRegistryTest {
  /** Set by the build for the tests; the built-ins' folders are made and removed here. */
  private static final File DS5_HOME = new File(System.getenv("DS5_HOME"));

  private String id;
  private ToolchainRegistry registry;

  @BeforeClass
  public static void makeSystemRoot() {
    // java.util.prefs takes a system root whose .systemPrefs folder is missing as a reason to use java.home
    new File(System.getProperty("java.util.prefs.systemRoot"), ".systemPrefs").mkdirs();
  }

  @Before
  public void newStores() {
    // A new id per test keeps entries from earlier tests or runs out of the stores.
    id = "test-" + UUID.randomUUID();
    registry = reopen();
  }

  @After
  public void removeBuiltinFolders() {
    // Only the empty bin folder is removed, and the parent sw/ARMCompiler5.06u6 stays; delete just
    // returns false when no test created it.
    new File(DS5_HOME, "sw/ARMCompiler5.06u6/bin").delete();
  }

  /** A registry over the same stores, as the next run of the program would have. */
  private ToolchainRegistry reopen() {
    return new ToolchainRegistry(new PrefsToolchainStorage(Prefs.getSystemPreferences(id)),
        new PrefsToolchainStorage(Prefs.getUserPreferences(id)));
  }

  /**
   * Two calls with the same target must build equal toolchains, which the equality assertions rely
   * on.
   */
  static Toolchain gcc(final String target) {
    return new ToolchainBuilder().family(Family.GCC).major(7).minor(3).patch(1).target(target)
        .name("GCC 7.3.1 [" + target + "]").path("/opt/gcc/bin").create();
  }

  private List<Toolchain> listed() {
    List<Toolchain> list = registry.list();
    // removeIf needs list() to return a modifiable list.
    list.removeIf(Toolchain::isBuiltin);
    return list;
  }

  @Test
  public void userToolchainIsListedFoundAndRemoved() throws Exception {
    registry.register(gcc("arm-none-eabi"), Scope.SINGLE_USER);
    registry = reopen();
    assertEquals(1, listed().size());
    Toolchain found = registry.findByName("GCC 7.3.1 [arm-none-eabi]");
    assertEquals(gcc("arm-none-eabi"), found);
    assertEquals(Paths.get("/opt/gcc/bin"), found.getPath());
    // The builder was given no tools, so objdump at index 6 shows that the family's default
    // binaries were filled in and survived the reload.
    assertEquals("objdump", found.getTools()[6].getBinary());
    // A SINGLE_USER registration must leave the system store empty.
    assertTrue(new PrefsToolchainStorage(Prefs.getSystemPreferences(id)).load().isEmpty());

    registry.remove(found, Scope.SINGLE_USER);
    registry = reopen();
    assertTrue(listed().isEmpty());
    assertNull(registry.findByName("GCC 7.3.1 [arm-none-eabi]"));
  }

  @Test
  public void equalToolchainIsRefusedInTheSameScopeOnly() throws Exception {
    registry.register(gcc("arm-none-eabi"), Scope.ALL_USERS);
    try {
      registry.register(gcc("arm-none-eabi"), Scope.ALL_USERS);
      fail();
    } catch (DuplicateToolchainException e) {
      // Only family, version and target appear in the message, and those are what the duplicate
      // check is reported on.
      assertEquals("A toolchain of family GCC, version 7.3.1 and target arm-none-eabi is already registered.",
          e.getMessage());
    }
    registry.register(gcc("aarch64-linux-gnu"), Scope.ALL_USERS);
    registry.register(gcc("arm-none-eabi"), Scope.SINGLE_USER);
    // Stores hold 2 + 1 = 3 entries, yet listed() gives 2 below, so the equal arm-none-eabi
    // toolchain in both scopes is listed once.
    assertEquals(2, new PrefsToolchainStorage(Prefs.getSystemPreferences(id)).load().size());
    assertEquals(1, new PrefsToolchainStorage(Prefs.getUserPreferences(id)).load().size());
    assertEquals(2, listed().size());
  }

  @Test
  public void builtinsAreListedWhenTheirFolderIsUnderDs5Home() {
    // Before the folder exists there are no built-ins, and no registered toolchains in the fresh
    // stores.
    assertTrue(registry.list().isEmpty());
    File bin = new File(DS5_HOME, "sw/ARMCompiler5.06u6/bin");
    assertTrue(bin.mkdirs());
    List<Toolchain> list = registry.list();
    assertEquals(1, list.size());
    assertEquals("ARM Compiler 5 (built-in)", list.get(0).getName());
    assertTrue(list.get(0).isBuiltin());
    assertEquals(bin.toPath().toAbsolutePath(), list.get(0).getPath());
    // The expected version, 5.6.6 with no build, matches the 5.06u6 in the folder name.
    assertEquals(new Version(5, 6, 6, null), list.get(0).getVersion());
  }

  @Test
  public void malformedEntriesAreSkipped() throws Exception {
    registry.register(gcc("arm-none-eabi"), Scope.SINGLE_USER);
    IPrefsNode root = Prefs.getUserPreferences(id);
    // The malformed entries are written straight into the user node: one without a name, one with
    // an unknown family, one whose major version is not a number.
    IPrefsNode noName = root.addChildNode("no-name");
    noName.put("family", "gcc");
    noName.put("version-major", "8");
    noName.put("path", "/opt");
    IPrefsNode unknownFamily = root.addChildNode("unknown-family");
    unknownFamily.put("family", "tcc");
    IPrefsNode wordVersion = root.addChildNode("word-version");
    wordVersion.put("family", "gcc");
    wordVersion.put("version-major", "seven");
    // sync writes the nodes to the backing store, so the registry reads them on its next list.
    root.sync();
    assertEquals(1, listed().size());
    // A reopened registry still finds the valid entry, so loading goes past the bad ones instead
    // of stopping.
    assertNotNull(reopen().findByName("GCC 7.3.1 [arm-none-eabi]"));
  }
}
