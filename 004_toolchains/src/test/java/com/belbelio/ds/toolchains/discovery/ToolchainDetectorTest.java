package com.belbelio.ds.toolchains.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belbelio.ds.toolchains.Family;
import com.belbelio.ds.toolchains.Toolchain;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests ToolchainDetector.identify on folders of fake tools. scripts() writes small shell scripts
 * that only print a fixed banner, so the detector sees tool names and version output without a
 * real compiler installed. This needs a POSIX file system and /bin/sh. The cases cover GCC found
 * by its name prefix, tools in a bin subfolder, the ARM Compiler 4, 5 and 6 banners, and folders
 * that yield null.
 */
public class ToolchainDetectorTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Writes executable scripts of the given names in dir, each printing output.
   */
  public static Path scripts(final Path dir, final String output, final String... names) throws IOException {
    Files.createDirectories(dir);
    for (String name : names) {
      Path script = dir.resolve(name);
      // The output sits inside single quotes and is passed to printf, so it must hold no single
      // quote or %; a Java "\\n" becomes \n in the script, which printf prints as a line break.
      Files.write(script, ("#!/bin/sh\nprintf '" + output + "\\n'\n").getBytes());
      // The scripts must be executable for the detector to run them; setPosixFilePermissions
      // throws UnsupportedOperationException on a non-POSIX file system.
      Files.setPosixFilePermissions(script, PosixFilePermissions.fromString("rwxr-xr-x"));
    }
    return dir;
  }

  public static Path gcc(final Path dir) throws IOException {
    // The banner prints two lines, Target and gcc version, and all five binaries share the
    // arm-none-eabi- prefix.
    return scripts(dir, "Target: arm-none-eabi\\ngcc version 7.3.1 20180622 (release)", "arm-none-eabi-gcc",
        "arm-none-eabi-g++", "arm-none-eabi-as", "arm-none-eabi-ar", "arm-none-eabi-objdump");
  }

  private Toolchain identify(final String output, final String... names) throws IOException {
    return new ToolchainDetector().identify(scripts(folder.newFolder().toPath(), output, names));
  }

  /**
   * The two sets differ only in the compiler, armcc or armclang.
   */
  private static final String[] ARMCC = { "armcc", "armasm", "armlink", "armar", "fromelf" };
  private static final String[] ARMCLANG = { "armclang", "armasm", "armlink", "armar", "fromelf" };

  @Test
  public void gccIsFoundByNameSuffixInThePathEvenBesideAnEmptyBin() throws IOException {
    Path dir = gcc(folder.newFolder().toPath());
    // An empty bin beside the tools must not be chosen over the folder that holds them.
    Files.createDirectory(dir.resolve("bin"));
    Toolchain toolchain = new ToolchainDetector().identify(dir);
    assertEquals(Family.GCC, toolchain.getFamily());
    assertEquals("GCC 7.3.1 [arm-none-eabi]", toolchain.getName());
    assertEquals("arm-none-eabi", toolchain.getTarget());
    assertEquals(dir, toolchain.getPath());
    // Index 2 is the C++ compiler slot.
    assertEquals("arm-none-eabi-g++", toolchain.getTools()[2].getBinary());
  }

  @Test
  public void toolchainInBinIsFound() throws IOException {
    Path dir = folder.newFolder().toPath();
    // The tools are only under bin, so the path found is bin and not the folder passed in.
    gcc(dir.resolve("bin"));
    assertEquals(dir.resolve("bin"), new ToolchainDetector().identify(dir).getPath());
  }

  @Test
  public void armCompiler4() throws IOException {
    Toolchain toolchain = identify("ARM C/C++ Compiler, 4.1 [Build 894]", ARMCC);
    assertEquals(Family.ARM_COMPILER_4, toolchain.getFamily());
    assertEquals("ARM Compiler 4.1", toolchain.getName());
  }

  @Test
  public void armCompiler5IsNotTakenForVersion4() throws IOException {
    // A version 5 banner with armcc tools must give ARM_COMPILER_5, named 5.09u2 from "5.09 update
    // 2".
    Toolchain toolchain = identify("Component: ARM Compiler 5.09 update 2 (build 99)", ARMCC);
    assertEquals(Family.ARM_COMPILER_5, toolchain.getFamily());
    assertEquals("ARM Compiler 5.09u2", toolchain.getName());
  }

  @Test
  public void armCompiler6() throws IOException {
    Toolchain toolchain = identify("Component: ARM Compiler 6.10.1 Long Term Maintenance", ARMCLANG);
    assertEquals(Family.ARM_COMPILER_6, toolchain.getFamily());
    assertEquals("ARM Compiler 6.10u1", toolchain.getName());
    // The version string keeps dotted form, 6.10.1, while the name shows 6.10u1.
    assertEquals("6.10.1", toolchain.getVersion().toString());
  }

  @Test
  public void armCompiler6BetaGetsPatchZero() throws IOException {
    Toolchain toolchain = identify("Component: ARM Compiler 6.6 Beta2", ARMCLANG);
    assertEquals("ARM Compiler 6.6 [beta2]", toolchain.getName());
    // "6.6 Beta2" has no patch, yet the version is 6.6.0-beta2, so the patch is set to 0 and the
    // build is lowercased.
    assertEquals("6.6.0-beta2", toolchain.getVersion().toString());
  }

  @Test
  public void nothingIsFoundWhenAToolIsMissingOrTheOutputIsUnknown() throws IOException {
    // The first folder lacks fromelf and the second has an unknown banner; both give null.
    assertNull(identify("Component: ARM Compiler 6.10.1", "armclang", "armasm", "armlink", "armar"));
    assertNull(identify("clang version 14.0.6", ARMCLANG));
  }
}
