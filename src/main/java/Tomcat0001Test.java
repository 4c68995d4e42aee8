/*
 * Picks a subprotocol by walking the client's requested list in order and returning the first name
 * the server also supports, or an empty string when none match. The two versions differ only in
 * how server membership is tested, a List scan or a HashSet built on each call; main checks they
 * agree and then times them.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Tomcat0001Test {

    // Defective: O(S*R) — contains is a linear scan
    static String negotiateSubprotocolBefore(List<String> serverSupported, List<String> requested) {
        // Client order decides ties: the first requested match wins, whatever its position in
        // serverSupported.
        for (String p : requested) {
            if (serverSupported.contains(p)) {  // List.contains = O(S)
                return p;
            }
        }
        return "";
    }

    // Fixed: O(R+S) — build HashSet once, O(1) lookups
    static String negotiateSubprotocolAfter(List<String> serverSupported, List<String> requested) {
        // The set is rebuilt on every call, so its S insertions are part of each timed call.
        Set<String> set = new HashSet<>(serverSupported);  // O(S)
        for (String p : requested) {
            if (set.contains(p)) {  // HashSet.contains = O(1)
                return p;
            }
        }
        return "";
    }

    public static void main(String[] args) {
        // Correctness test
        List<String> server = Arrays.asList("chat", "superchat", "megachat");
        // video is not supported and megachat precedes chat in the request, so both versions must
        // return megachat.
        List<String> clientReq = Arrays.asList("video", "megachat", "chat");

        String before = negotiateSubprotocolBefore(server, clientReq);
        String after  = negotiateSubprotocolAfter(server, clientReq);

        if (!before.equals(after)) throw new AssertionError("Results must match");
        if (!"megachat".equals(before)) throw new AssertionError("Should find megachat");
        System.out.println("PASS correctness: both return '" + before + "'");

        // No-match case correctness
        List<String> noMatch = Arrays.asList("video", "audio");
        if (!"".equals(negotiateSubprotocolBefore(server, noMatch))) throw new AssertionError();
        if (!"".equals(negotiateSubprotocolAfter(server, noMatch))) throw new AssertionError();
        System.out.println("PASS no-match: both return empty");

        // Performance test
        int S = 500, R = 500;
        // Distinct proto-s- and proto-r- prefixes ensure no request matches, so every call checks
        // all 500 requests: 250000 comparisons in the List version against 500 set insertions plus
        // 500 lookups.
        List<String> servList = new ArrayList<>();
        for (int i = 0; i < S; i++) servList.add("proto-s-" + i);
        List<String> reqList = new ArrayList<>();
        for (int i = 0; i < R; i++) reqList.add("proto-r-" + i);

        // warmup
        for (int i = 0; i < 1000; i++) {
            negotiateSubprotocolBefore(servList, reqList);
            negotiateSubprotocolAfter(servList, reqList);
        }

        int iters = 5000;
        long t0 = System.nanoTime();
        for (int i = 0; i < iters; i++) negotiateSubprotocolBefore(servList, reqList);
        long beforeNs = System.nanoTime() - t0;

        long t1 = System.nanoTime();
        for (int i = 0; i < iters; i++) negotiateSubprotocolAfter(servList, reqList);
        long afterNs = System.nanoTime() - t1;

        double ratio = (double) beforeNs / afterNs;
        // Integer division truncates the printed milliseconds; the ratio itself uses full
        // nanoseconds.
        System.out.printf("PASS performance: before=%dms after=%dms ratio=%.1fx (S=%d R=%d)%n",
                beforeNs / 1_000_000, afterNs / 1_000_000, ratio, S, R);
        if (!(ratio > 2.0)) throw new AssertionError("Expected at least 2x speedup, got " + ratio);

        System.out.println("PASS all tests for tomcat-0001");
    }
}
