// Stand-in for the networktools library's ARPInfo (not served by a registry reached here): reads
// this machine's ARP table.
package com.stealthcopter.networktools;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class ARPInfo {
    private static final String ARP_TABLE = "/proc/net/arp";

    /** IP to MAC of every complete entry; an unreadable table gives an empty map. */
    public static HashMap<String, String> getAllIPAndMACAddressesInARPCache() {
        HashMap<String, String> macByIp = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(ARP_TABLE))) {
            reader.readLine(); // column titles
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length >= 4 && !fields[3].equals("00:00:00:00:00:00")) {
                    macByIp.put(fields[0], fields[3]);
                }
            }
        } catch (IOException ignored) {
        }
        return macByIp;
    }
}
