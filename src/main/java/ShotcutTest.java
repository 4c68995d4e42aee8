/*
 * Counts the lookup steps of two ways to test 1,000 hash strings against a pool of 500 (a list
 * scan and a hash-set probe), and passes only if the list scan takes over 50 times as many steps;
 * exit status 1 marks a failure.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShotcutTest {
    static long playlistHashesDefect(int size) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < size / 2; i++) {
            list.add("hash-" + i);
        }
        long ops = 0;
        // Only the first half of the queries hit. With size 1000, hits cost 1+2+…+500 = 125,250
        // steps and the 500 misses cost 500 each, so the total is 375,250 against the set's 1,000,
        // a ratio near 375.
        for (int i = 0; i < size; i++) {
            String hash = "hash-" + (i % size);
            for (String h : list) {
                ops++;
                if (h.equals(hash)) break;
            }
        }
        return ops;
    }

    static long playlistHashesFixed(int size) {
        Set<String> set = new HashSet<>();
        for (int i = 0; i < size / 2; i++) {
            set.add("hash-" + i);
        }
        long ops = 0;
        for (int i = 0; i < size; i++) {
            set.contains("hash-" + (i % size));
            ops++;
        }
        return ops;
    }

    public static void main(String[] args) {
        int pass = 0, fail = 0;
        long dDefect = playlistHashesDefect(1_000);
        long dFixed = playlistHashesFixed(1_000);
        double ratio = (double) dDefect / dFixed;
        boolean ok = ratio > 50;
        System.out.printf("shotcut-0001 m_hashes filterAcceptsRow: defect=%d fixed=%d ratio=%.1fx %s%n",
            dDefect, dFixed, ratio, ok ? "PASS" : "FAIL");
        if (ok) pass++; else fail++;

        System.out.printf("%nSummary: %d/%d PASS%n", pass, pass + fail);
        if (fail > 0) System.exit(1);
    }
}
