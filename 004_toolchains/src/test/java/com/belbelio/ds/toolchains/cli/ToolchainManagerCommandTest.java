package com.belbelio.ds.toolchains.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belbelio.ds.toolchains.Family;
import com.belbelio.ds.toolchains.Messages;
import com.belbelio.ds.toolchains.PrefsToolchainStorage;
import com.belbelio.ds.toolchains.Toolchain;
import com.belbelio.ds.toolchains.ToolchainBuilder;
import com.belbelio.ds.toolchains.ToolchainRegistry;
import com.belbelio.ds.toolchains.discovery.ToolchainDetectorTest;
import com.belbelio.prefs.Prefs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.prefs.Preferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToolchainManagerCommandTest {
  /**
   * This must match the registry's preference id, or emptyStores clears nodes the registry never
   * reads.
   */
  private static final String PREFS_ID = "com.belbelio.ds.toolchains";

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Every test instance gets the same singleton, so removing the preference nodes is what
   * separates the tests.
   */
  private final ToolchainRegistry registry = ToolchainRegistry.getInstance();
  /**
   * Holds the result of the last perform() call made by run.
   */
  private boolean performed;

  @BeforeClass
  public static void makeSystemRoot() {
    // java.util.prefs takes a system root whose .systemPrefs folder is missing as a reason to use java.home
    new File(System.getProperty("java.util.prefs.systemRoot"), ".systemPrefs").mkdirs();
  }

  @Before
  public void emptyStores() throws Exception {
    // removeNode deletes the node with its children; the next access makes an empty node again.
    Preferences.userRoot().node(PREFS_ID).removeNode();
    Preferences.systemRoot().node(PREFS_ID).removeNode();
  }

  /** Runs the command on the given answers and returns what it printed. */
  private String run(final String input, final String command, final String... args) throws Exception {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    Console console = new Console(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)), output);
    ToolchainManagerCommand tcm;
    // Any name other than the three listed, for example "select", makes a SelectToolchainCommand.
    switch (command) {
    case "add":
      tcm = new AddToolchainCommand(registry, console);
      break;
    case "list":
      tcm = new ListToolchainsCommand(registry, console);
      break;
    case "getpath":
      tcm = new GetPathCommand(registry, console);
      break;
    default:
      tcm = new SelectToolchainCommand(registry, console);
    }
    // Arguments that parse rejects fail the test before anything is performed.
    assertTrue(tcm.parse(args));
    performed = tcm.perform();
    // The console is flushed before its output is read, so no printed text is left behind in a
    // buffer.
    console.flush();
    return output.toString(StandardCharsets.UTF_8.name());
  }

  private void registerTwo() throws Exception {
    for (String target : new String[] { "arm-none-eabi", "aarch64-linux-gnu" }) {
      // No minor or patch is given, so each toolchain has version 7 and the name passed in.
      registry.register(new ToolchainBuilder().family(Family.GCC).major(7).target(target).name("GCC 7 [" + target + "]")
          .path("/opt/" + target).create(), ToolchainRegistry.Scope.SINGLE_USER);
    }
  }

  private static int stored(final boolean allUsers) {
    // allUsers picks the system store; otherwise the user store is counted.
    return new PrefsToolchainStorage(allUsers ? Prefs.getSystemPreferences(PREFS_ID) : Prefs.getUserPreferences(PREFS_ID))
        .load().size();
  }

  @Test
  public void addDetectedGccThenTheSameOneCanOnlyBeEditedOrCancelled() throws Exception {
    Path dir = ToolchainDetectorTest.gcc(folder.newFolder().toPath());
    // The answer "1" takes the first choice offered after discovery, which adds the toolchain for
    // the current user.
    String out = run("1\n", "add", dir.toString());
    assertTrue(out, out.startsWith("Toolchain GCC 7.3.1 [arm-none-eabi] discovered in " + dir + ":"));
    assertTrue(out, out.contains("C++ compiler    : arm-none-eabi-g++"));
    assertTrue(out, out.endsWith("Toolchain GCC 7.3.1 [arm-none-eabi] added." + System.lineSeparator()));
    assertEquals(1, stored(false));
    assertEquals(0, stored(true));

    // After the duplicate error, 3 is rejected as a selection and 2 ends the command without
    // adding, yet perform still reports true.
    out = run("3\n2\n", "add", dir.toString());
    assertTrue(out, out.contains("ERROR: A toolchain of family GCC, version 7.3.1 and target arm-none-eabi is already registered."));
    assertTrue(out, out.contains("ERROR: 3 is not a valid selection."));
    assertFalse(out, out.contains("added"));
    assertTrue(performed);
    assertEquals(1, stored(false));
  }

  @Test
  public void addWithSystemStoresForAllUsers() throws Exception {
    // --system comes before the path and sends the entry to the all-users store.
    run("1\n", "add", "--system", ToolchainDetectorTest.gcc(folder.newFolder().toPath()).toString());
    assertEquals(1, stored(true));
    assertEquals(0, stored(false));
  }

  @Test
  public void addDetectedArmCompiler6AndEditIt() throws Exception {
    Path dir = ToolchainDetectorTest.scripts(folder.newFolder().toPath(), "Component: ARM Compiler 6.10.1", "armclang",
        "armasm", "armlink", "armar", "fromelf");
    // edit; keep family, major, minor and patch; build beta1; no target; keep the five binaries
    String out = run("2\n\n\n\n\nbeta1\n\n\n\n\n\n\n", "add", dir.toString());
    // ARM Compiler names show the patch as an update, so 6.10.1 becomes 6.10u1.
    assertTrue(out, out.startsWith("Toolchain ARM Compiler 6.10u1 discovered in " + dir));
    assertTrue(out, out.endsWith("Toolchain ARM Compiler 6.10u1 [beta1] added." + System.lineSeparator()));
    // The build entered while editing, beta1, is added to the name in brackets.
    Toolchain added = registry.findByName("ARM Compiler 6.10u1 [beta1]");
    // The empty answers keep the detected binaries, so the compiler is still armclang and the path
    // stays the scanned folder.
    assertEquals("armclang", added.getTools()[0].getBinary());
    assertEquals(dir, added.getPath());
  }

  @Test
  public void addUndetectedAsksForTheDetailsAndRejectsWrongChoices() throws Exception {
    Path dir = folder.newFolder().toPath();
    // family: not a number, out of range, then GCC; major 8, no minor, target arm, the default binaries
    String out = run("x\n9\n4\n8\n\narm\n\n\n\n\n\n\n\n", "add", dir.toString());
    assertTrue(out, out.startsWith("No toolchain was discovered in " + dir + ". Enter its details."));
    assertTrue(out, out.contains("ERROR: x is not a number."));
    assertTrue(out, out.contains("ERROR: 9 is not a valid selection."));
    // After x and 9 are rejected, 4 selects GCC; major 8 with no minor and target arm gives the
    // name "GCC 8 [arm]".
    assertTrue(out, out.endsWith("Toolchain GCC 8 [arm] added." + System.lineSeparator()));
    assertEquals(dir, registry.findByName("GCC 8 [arm]").getPath());
  }

  /**
   * The timeout stops the test if a prompt loops at end of input instead of throwing EOFException.
   */
  @Test(timeout = 10000)
  public void addStopsWhenTheInputEndsAtAMandatoryPrompt() throws Exception {
    // the input ends at the family, then at the major version
    for (String input : new String[] { "", "4\n" }) {
      try {
        // "" ends the input at the family prompt and "4\n" at the major version; each must throw
        // EOFException and store nothing.
        run(input, "add", folder.newFolder().toString());
        fail(input);
      } catch (EOFException e) {
        assertEquals(0, stored(false));
      }
    }
    // and at a mandatory value without a default, as a tool binary can be
    Console console = new Console(new ByteArrayInputStream(new byte[0]), new ByteArrayOutputStream());
    try {
      console.getMandatoryValue(Messages.ENTER_TOOL_BINARY.format("Linker"), null);
      fail();
    } catch (EOFException e) {
      // expected
    }
  }

  @Test
  public void listPrintsTheNamesSorted() throws Exception {
    registerTwo();
    String ls = System.lineSeparator();
    // Sorted by name, aarch64 comes before arm ("aa" sorts before "ar") although arm-none-eabi was
    // registered first.
    assertEquals("GCC 7 [aarch64-linux-gnu]" + ls + "GCC 7 [arm-none-eabi]" + ls, run("", "list"));
  }

  @Test
  public void getpathPrintsThePathOrNothing() throws Exception {
    registerTwo();
    assertEquals("/opt/arm-none-eabi" + System.lineSeparator(), run("", "getpath", "GCC 7 [arm-none-eabi]"));
    assertTrue(performed);
    // An unknown name prints nothing and perform returns false.
    assertEquals("", run("", "getpath", "GCC 9"));
    assertFalse(performed);
  }

  @Test
  public void selectWritesTheChosenNameAndAnEmptyAnswerDeletesTheFile() throws Exception {
    registerTwo();
    File file = new File(folder.getRoot(), "new/selected");
    // The menu is sorted, so aarch64 is 1 and arm-none-eabi is 2; the folder "new" does not exist
    // yet, and the command must create it.
    String out = run("2\n", "select", file.getPath());
    assertTrue(out, out.contains(" 1 - GCC 7 [aarch64-linux-gnu]"));
    assertEquals(Arrays.asList("GCC 7 [arm-none-eabi]"), Files.readAllLines(file.toPath()));
    // An empty answer deletes the file rather than writing an empty name.
    run("\n", "select", file.getPath());
    assertFalse(file.exists());
  }

  @Test
  public void wrongUsePrintsTheUsageAndExits1() throws Exception {
    // No arguments, an unknown subcommand, getpath without a name, and add with an unknown option.
    String[][] wrongUses = { {}, { "remove" }, { "getpath" }, { "add", "--force", "/usr" } };
    for (String[] args : wrongUses) {
      // A separate JVM is needed to see the exit code. It gets the same preference roots as this
      // one, so it uses the same stores.
      ProcessBuilder launcher = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
          "-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"),
          "-Djava.util.prefs.systemRoot=" + System.getProperty("java.util.prefs.systemRoot"),
          ToolchainManagerLauncher.class.getName());
      launcher.command().addAll(Arrays.asList(args));
      // Standard error is merged into standard output, so the usage text is read whichever stream
      // it goes to.
      Process process = launcher.redirectErrorStream(true).start();
      // All output is read before waitFor, so the child cannot block on a full pipe.
      String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      assertEquals(Arrays.toString(args), 1, process.waitFor());
      assertTrue(out, out.startsWith("Incorrect parameters. Usage:"));
      assertTrue(out, out.contains("  tcm add [--system] path"));
    }
  }
}
