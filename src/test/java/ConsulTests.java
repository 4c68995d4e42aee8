/*
 * Collects distinct service tags and node names with two routines each. Both routines must keep
 * first-seen order.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class ConsulTests {

    @Test
    void tagsAreSummarizedInFirstSeenOrder() {
        // The empty third instance adds nothing, and web from the second instance is already
        // present, so only v2 is added.
        List<List<String>> instances = List.of(List.of("web", "v1"), List.of("v2", "web"), List.of());
        assertEquals(List.of("web", "v1", "v2"), ConsulTest.summarizeTags_quadratic(instances));
        assertEquals(List.of("web", "v1", "v2"), ConsulTest.summarizeTags_linear(instances));
    }

    @Test
    void overlappingInstancesKeepOnlyDistinctTags() {
        // Four instances of three tags each overlap fully and reduce to three distinct tags.
        List<List<String>> instances = ConsulTest.makeInstanceTags(4, 3);
        assertEquals(List.of("tag-0", "tag-1", "tag-2"), ConsulTest.summarizeTags_quadratic(instances));
        assertEquals(List.of("tag-0", "tag-1", "tag-2"), ConsulTest.summarizeTags_linear(instances));
    }

    @Test
    void nodesAreDeduplicatedInOrder() {
        List<String> nodes = List.of("node-1", "node-2", "node-1", "node-3");
        // The second node-1 is dropped, and node-3 keeps its place after node-2.
        assertEquals(List.of("node-1", "node-2", "node-3"), ConsulTest.deduplicateNodes_quadratic(nodes));
        assertEquals(List.of("node-1", "node-2", "node-3"), ConsulTest.deduplicateNodes_linear(nodes));
    }
}
