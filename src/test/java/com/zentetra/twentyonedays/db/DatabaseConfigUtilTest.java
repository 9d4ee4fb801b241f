/*
 * Copies the domain sources into a temporary java/domain folder and creates res/raw beside it. It
 * then runs DatabaseConfigUtil in a separate JVM with the temporary root as working directory. The
 * table blocks of the file it writes are compared with those of the shipped config.
 */
package com.zentetra.twentyonedays.db;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;

/**
 * DatabaseConfigUtil, run as its own program, writes the config file that ships.
 */
public class DatabaseConfigUtilTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The table blocks, whatever order the source files were found in; the header's date is left out. */
    private Set<String> tables(File config) throws IOException {
        String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        // If the marker is absent, indexOf returns -1 and substring throws; identical blocks
        // collapse into one set entry.
        return new HashSet<>(Arrays.asList(text.substring(text.indexOf("# --table-start--")).split("#################################")));
    }

    @Test
    public void regeneratesTheShippedConfig() throws Exception {
        // Resolved against the test's working directory, so the test must run from the module
        // root.
        File domain = new File("src/main/java/com/zentetra/twentyonedays/domain");
        File sources = new File(folder.getRoot(), "java/domain");
        sources.mkdirs();
        // listFiles returns null if the directory is missing, which would throw here.
        for (File source : domain.listFiles()) {
            Files.copy(source.toPath(), new File(sources, source.getName()).toPath());
        }
        File raw = new File(folder.getRoot(), "res/raw");
        raw.mkdirs();

        // A child process is used because a running JVM cannot change its own working directory;
        // it reuses this JVM's java binary and classpath so the compiled classes are found.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), DatabaseConfigUtil.class.getName())
                .directory(folder.getRoot()).inheritIO().start();
        // A nonzero exit code fails the test before any file is compared.
        assertEquals(0, process.waitFor());

        assertEquals(tables(new File("src/main/res/raw/ormlite_config.txt")), tables(new File(raw, "ormlite_config.txt")));
    }
}
