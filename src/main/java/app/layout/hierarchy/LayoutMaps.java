/*
 * The group stage of a layout run. It finds the groups: two or more children of one parent whose
 * only parent it is and which have the same children, none of them a child of an earlier group (a
 * node hangs below one node only, see LayoutRules). Each group is numbered and represented by its
 * first member; the other members stay out of the layout (the selection) until the run finishes,
 * so the shared children hang below the representative alone. The placer of a representative is
 * wrapped in a LayoutContext, whose TreeLayoutPass lays the group out as one block and keeps its
 * shape (positions) and centring shift (layers) here. flags marks the parents whose members keep
 * their own edges to them.
 */
package app.layout.hierarchy;

import app.graph.BooleanMap;
import app.graph.EdgeCollection;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeIntMap;
import app.layout.LayoutState;
import app.util.Mapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

class LayoutMaps {
  private final Orientation orientation;
  /** Representative to its group (an EdgeCollection of the members, the representative first). */
  private final Map groups = new HashMap();
  private final Map representatives = new HashMap();
  private final NodeSelection selection;
  private final Map flags = new HashMap();
  private final Map positions = new HashMap();
  private final Map layers = new HashMap();
  /** The nodes there were when the stage began. */
  private final Set original = new HashSet();
  /** Each member to the number of its group. */
  private final NodeIntMap multiParents = new NodeIntMap();

  LayoutMaps(final LayoutRules rules, final LayoutState state) {
    orientation = rules.getOrientation();
    selection = new NodeSelection(state);
    for (NodeCursor c = state.nodes(); c.valid(); c.next()) {
      original.add(c.node());
    }
    final Set taken = new HashSet();
    for (NodeCursor c = state.nodes(); c.valid(); c.next()) {
      final Map byChildren = new LinkedHashMap();
      for (EdgeCursor e = c.node().outEdges(); e.valid(); e.next()) {
        final Node child = e.edge().getTarget();
        if (child.inDegree() == 1 && child.outDegree() > 0) {
          final Set children = new HashSet();
          for (NodeCursor s = child.successors(); s.valid(); s.next()) {
            children.add(s.node());
          }
          if (!byChildren.containsKey(children)) {
            byChildren.put(children, new EdgeCollection());
          }
          ((EdgeCollection) byChildren.get(children)).add(child);
        }
      }
      for (Iterator i = byChildren.entrySet().iterator(); i.hasNext();) {
        final Map.Entry group = (Map.Entry) i.next();
        final EdgeCollection members = (EdgeCollection) group.getValue();
        if (members.size() > 1 && Collections.disjoint(taken, (Set) group.getKey())) {
          taken.addAll((Set) group.getKey());
          final Node rep = (Node) members.get(0);
          groups.put(rep, members);
          flags.put(c.node(), Boolean.TRUE);
          for (int k = 0; k < members.size(); k++) {
            multiParents.set(members.get(k), Integer.valueOf(groups.size()));
            representatives.put(members.get(k), rep);
          }
        }
      }
    }
    for (Iterator i = groups.keySet().iterator(); i.hasNext();) {
      final Node rep = (Node) i.next();
      selection.removeAll((EdgeCollection) groups.get(rep));
      selection.setActive(rep, true);
    }
  }

  /** The placer of n: for a representative, the given one wrapped in a LayoutContext. */
  NodePlacer wrap(final Node n, final NodePlacer placer) {
    return groups.containsKey(n) ? new LayoutContext(this, placer, orientation) : placer;
  }

  /** True for the representative of a group. */
  boolean isRoot(final Node n) {
    return groups.containsKey(n);
  }

  /** The weights of the edges, by which a node with several in-edges keeps one in the tree. */
  Mapper getWeights() {
    return new MultiParentWeightMap(multiParents);
  }

  /** Brings the members back. */
  void finish() {
    selection.clear();
  }

  /** The node's options, or the default ones. */
  static LayoutOptions getOptions(final Node n) {
    final BooleanMap options = n.graph().getMap(LayoutOptions.KEY);
    final Object o = options != null ? options.get(n) : null;
    return o != null ? (LayoutOptions) o : new LayoutOptions();
  }

  /**
   * The node that stands for n: the representative of its group. As a source, a node made during
   * the run (a helper) stands for its parent's representative.
   */
  static Node getRepresentative(final LayoutMaps m, final Node n, final boolean asTarget) {
    if (!asTarget && !m.original.contains(n) && n.firstInEdge() != null) {
      return getRepresentative(m, n.firstInEdge().source(), false);
    }
    final Node rep = (Node) m.representatives.get(n);
    return rep != null ? rep : n;
  }

  static Map getGroups(final LayoutMaps m) {
    return m.groups;
  }

  static NodeSelection getSelection(final LayoutMaps m) {
    return m.selection;
  }

  static Map getFlags(final LayoutMaps m) {
    return m.flags;
  }

  static Map getPositions(final LayoutMaps m) {
    return m.positions;
  }

  static Map getLayers(final LayoutMaps m) {
    return m.layers;
  }
}
