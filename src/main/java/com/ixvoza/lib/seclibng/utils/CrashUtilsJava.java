/*
 * Parses /proc/cpuinfo line by line into an insertion-ordered map with normalized keys, then adds
 * a cpu_model entry chosen from the parsed keys. The class has only static members and cannot be
 * instantiated.
 */
package com.ixvoza.lib.seclibng.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Device details read from the system files, for crash reports and flush headers.
 */
public final class CrashUtilsJava {

    private static final String CPU_INFO_FILE = "/proc/cpuinfo";

    private CrashUtilsJava() {
    }

    /**
     * Reads /proc/cpuinfo into a map. Keys are lower case with spaces turned into '_' ("model name"
     * becomes "model_name"); for a key listed once per core, the first core's value is kept.
     * "cpu_model" holds the processor name: "model name", else "Hardware", else "Processor".
     *
     * @throws IOException when the file cannot be read.
     */
    public static Map<String, String> getCPUInfo() throws IOException {
        Map<String, String> info = new LinkedHashMap<>();
        // try-with-resources closes the reader even when a read throws, and the IOException then
        // reaches the caller.
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_INFO_FILE))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // Lines with no colon, such as blank separator lines, and lines that start with a
                // colon have no key and are skipped.
                if (colon <= 0) {
                    continue;
                }
                // For example, "model name\t: X" gives key "model_name" and value "X", the tab
                // being removed by trim. Keys that differ only in case merge into one.
                String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT).replace(' ', '_');
                String value = line.substring(colon + 1).trim();
                // containsKey keeps the first value, so later cores never overwrite it.
                if (!key.isEmpty() && !info.containsKey(key)) {
                    info.put(key, value);
                }
            }
        }
        String model = info.get("model_name");
        if (model == null) model = info.get("hardware");
        if (model == null) model = info.get("processor");
        if (model != null) {
            // put replaces a "cpu_model" entry read from the file, if there was one.
            info.put("cpu_model", model);
        }
        return info;
    }
}
