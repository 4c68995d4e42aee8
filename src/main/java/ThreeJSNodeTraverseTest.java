/*
 * Builds node graphs where one child hangs under two parents and counts how often two depth-first
 * walks call their callback. traverseDefective recurses into every child with no memory, so a
 * shared subtree is walked once per path to it; traverseFixed threads one HashSet through the
 * recursion so each node is reported once. check prints PASS, or prints FAIL and exits with status
 * 1 at the first failed expectation.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * CWE-407 DFS Diamond: a traversal without a visited set revisits shared children.
 */
public class ThreeJSNodeTraverseTest {

    /**
     * Node keeps the default identity equals and hashCode, so the visited set tells nodes apart by
     * object, not by name.
     */
    static class Node {
        final String name;
        final List<Node> children = new ArrayList<>();
        Node(String n) { name = n; }
        void addChild(Node c) { children.add(c); }

        void traverseDefective(Consumer<Node> cb) {
            cb.accept(this);
            for (Node c : children) c.traverseDefective(cb);
        }

        void traverseFixed(Consumer<Node> cb) { traverseFixed(cb, new HashSet<>()); }

        private void traverseFixed(Consumer<Node> cb, Set<Node> visited) {
            // Testing before the callback means a second path into a node already seen returns at
            // once, without reporting it or descending into it.
            if (visited.contains(this)) return;
            visited.add(this);
            cb.accept(this);
            for (Node c : children) c.traverseFixed(cb, visited);
        }
    }

    /**
     * Each level adds three new nodes and one shared subtree used by both sides, so depth d yields
     * 3d+1 distinct nodes: 4, 16 and 31 for d=1, 5 and 10.
     */
    static Node buildDiamond(int d) {
        if (d == 0) return new Node("leaf");
        Node parent = new Node("root_d"+d);
        Node L = new Node("left_d"+d), R = new Node("right_d"+d);
        Node shared = buildDiamond(d-1);
        parent.addChild(L); parent.addChild(R);
        L.addChild(shared); R.addChild(shared);
        return parent;
    }

    static int countVisits(Node r, boolean fixed) {
        // A one-element array, because the lambda may only capture effectively final locals yet
        // must increment the count.
        int[] n={0};
        if (fixed) r.traverseFixed(x->n[0]++); else r.traverseDefective(x->n[0]++);
        return n[0];
    }

    static void check(String lbl, boolean cond) {
        if(!cond){System.out.println("FAIL: "+lbl);System.exit(1);}
        System.out.println("PASS: "+lbl);
    }

    public static void main(String[] args) {
        Node r1=buildDiamond(1);
        int df1=countVisits(r1,false), fx1=countVisits(r1,true);
        // Unmarked visits follow V(d)=3+2·V(d-1) with V(0)=1, because the shared subtree is walked
        // under both L and R: V(1)=5, V(5)=125, V(10)=4093.
        check("D=1 defective: leaf visited 2x (total 5)", df1==5);
        check("D=1 fixed: each node visited exactly once (total 4)", fx1==4);
        check("D=1 ratio: defective/fixed >= 1", df1>=fx1);

        Node r5=buildDiamond(5);
        int df5=countVisits(r5,false), fx5=countVisits(r5,true);
        check("D=5 defective total visits == 125", df5==125);
        check("D=5 fixed unique visits == 16", fx5==16);
        check("D=5 ratio >= 7x", df5>=7*fx5);
        System.out.printf("  D=5: defective=%d  fixed=%d  ratio=%.1fx%n", df5, fx5, (double)df5/fx5);

        Node r10=buildDiamond(10);
        int df10=countVisits(r10,false), fx10=countVisits(r10,true);
        check("D=10 defective total visits == 4093", df10==4093);
        check("D=10 fixed unique visits == 31", fx10==31);
        check("D=10 ratio >= 100x", df10>=100*fx10);
        System.out.printf("  D=10: defective=%d  fixed=%d  ratio=%.1fx%n", df10, fx10, (double)df10/fx10);

        // Linear chain — no shared nodes
        Node c1=new Node("D"); Node c2=new Node("C"); c2.addChild(c1);
        Node c3=new Node("B"); c3.addChild(c2); Node c4=new Node("A"); c4.addChild(c3);
        int lc4=countVisits(c4,false), lc4f=countVisits(c4,true);
        check("Chain: defective == 4", lc4==4);
        check("Chain: fixed == 4", lc4f==4);
        check("Chain: defective == fixed (no diamonds)", lc4==lc4f);

        // TSL diamond: "sharedUniform" is a child of both "mul" and "div"
        Node s=new Node("sharedUniform"), f=new Node("factor");
        Node l=new Node("2"), m=new Node("mul"), d=new Node("div"), a=new Node("add");
        m.addChild(s); m.addChild(f); d.addChild(s); d.addChild(l); a.addChild(m); a.addChild(d);
        // Walk order from add is add, mul, sharedUniform, factor, div, sharedUniform, 2: seven
        // callback calls over six distinct nodes.
        int tdf=countVisits(a,false), tfx=countVisits(a,true);
        check("TSL diamond: defective visits sharedUniform twice (total 7)", tdf==7);
        check("TSL diamond: fixed visits each node once (total 6)", tfx==6);
        System.out.printf("  TSL diamond: defective=%d  fixed=%d%n", tdf, tfx);

        System.out.println("\nAll tests PASSED \u2014 threejs-0007 confirmed.");
    }
}
