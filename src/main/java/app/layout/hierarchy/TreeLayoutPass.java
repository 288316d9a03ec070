/*
 * Lays out a node that stands for a group, then passes control to an optional delegate step. In
 * layout it swaps in port-constraint maps that keep only the offsets, orders children and attaches
 * appliers, places the parent's children (with temporary edges to the other group members), and
 * measures the whole group as one box whose centring shift is kept in offset. applyLayout runs the
 * delegate first, then moves members and labels back to absolute positions, rebuilds bends with
 * orthogonal connectors and puts back the saved constraint maps. pointMap and offset are only set
 * in layout, so layout must run before applyLayout on the same instance.
 */
package app.layout.hierarchy;

import app.geom.Interval;
import app.graph.Attributes;
import app.graph.BooleanMap;
import app.graph.Edge;
import app.graph.EdgeBag;
import app.graph.EdgeCollection;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;
import app.layout.LayoutKeys;
import app.layout.LayoutState;
import app.layout.LayoutTransform;
import app.layout.NodeLabel;
import app.layout.PortConstraints;
import app.layout.PortKeys;
import app.util.GraphUtil;
import app.util.Mapper;

import java.awt.geom.Rectangle2D;
import java.util.Comparator;
import java.util.HashMap;

class TreeLayoutPass implements LayoutStep {
    /**
     * Values returned by getSideIndex. The switch in applyLayout uses them to decide on which side
     * of the node's corner the bend point and the sibling point are placed.
     */
    private static final int SIDE_TOP = 0;
    private static final int SIDE_BOTTOM = 2;
    private static final int SIDE_RIGHT = 1;
    private static final int SIDE_LEFT = 3;

    /**
     * Shared layout state. Every coordinate read or write in this pass goes through it, and the
     * constraint maps swapped in layout are installed here.
     */
    private final LayoutState graphHelper;
    /**
     * The node this pass works on. When it is a key in the context's group map, it is the
     * representative of a group whose members are laid out as one block.
     */
    private final Node node;

    /**
     * Optional next step. Its layout runs after this pass has placed the group, and its
     * applyLayout runs before this pass moves the group back.
     */
    private final LayoutStep delegate;
    private final LayoutRules strategy;
    private final Orientation layoutMode;
    private final LayoutOptions spacing;
    /**
     * Source-side constraint map captured at construction. layout replaces it in graphHelper and
     * applyLayout puts it back.
     */
    private final BooleanMap startBends;
    /**
     * Target-side counterpart of startBends, captured at construction and put back at the end of
     * applyLayout.
     */
    private final BooleanMap endBends;
    /**
     * Centring shift of the group box, passed through the orientation transform. layout computes
     * it and applyLayout moves the node, its labels and its first in-edge's labels back by it.
     */
    private Interval offset;
    /**
     * Half the height of the measured group box. applyLayout uses it as the distance from the
     * node's corner to the bend and sibling points.
     */
    private double halfSize;
    /**
     * End point of the node's first edge, in transformed coordinates. It is recorded in
     * prepareNodes only when the node is a root.
     */
    private Interval firstPoint;
    /**
     * Bend point of the node's last edge, recorded next to firstPoint. alignChildren uses it as
     * the start point of the node's out-edges.
     */
    private Interval lastPoint;
    /**
     * Attribute set that layout received as orientations. At the end of applyLayout, every edge
     * that has an entry in pointMap gets that entry copied into it.
     */
    private Attributes routes;
    /**
     * Edge map created anew on each layout call and read in applyLayout.
     */
    private EdgeMap pointMap;
    /**
     * Bend point of the chain edge found by the last buildRoutes call. When it is set,
     * alignChildren uses it as the start point of every in-edge.
     */
    private Interval portOffset;
    private final LayoutContext outer;

    /**
     * Stores its collaborators and reads the spacing options of the node. The current source and
     * target constraint maps are captured here, so that applyLayout can restore them after layout
     * has replaced them.
     */
    public TreeLayoutPass(final LayoutContext ctx, final LayoutStep delegateStep, final LayoutRules rules,
            final LayoutState state, final Node n, final Orientation mode) {
        outer = ctx;
        graphHelper = state;
        node = n;
        delegate = delegateStep;
        strategy = rules;
        layoutMode = mode;
        spacing = LayoutMaps.getOptions(node);
        endBends = state.getMap(PortKeys.TARGET);
        startBends = state.getMap(PortKeys.SOURCE);
    }

    @Override
    public void layout(final Attributes portConstraints, final Attributes orientations, final Attributes selectionB) {
        final boolean collectOptions = HierarchicalLayouter.DEBUG;
        routes = orientations;
        pointMap = GraphUtil.createPointMap();
        if (LayoutMaps.getGroups(LayoutContext.getContext(outer)).containsKey(node)
                && (startBends != null || endBends != null)) {
            final HashMap sourceConstraints = new HashMap<>();
            final HashMap targetConstraints = new HashMap<>();
            final EdgeCollection nodeEdges = (EdgeCollection) LayoutMaps
                    .getGroups(LayoutContext.getContext(outer)).get(node);
            // Group members are made active only while their edges are scanned. The same block
            // later removes them and leaves just the node active.
            LayoutMaps.getSelection(LayoutContext.getContext(outer)).setAllActive(nodeEdges, true);
            NodeCursor repCursor;
            EdgeCursor sourceEdges;
            EdgeCursor targetEdges;
            Edge nextEdge;
            PortConstraints sourceConstraint;
            PortConstraints targetConstraint;
            if (startBends != null) {
                repCursor = nodeEdges.nodes();
                while (repCursor.valid()) {
                    sourceEdges = repCursor.node().outEdges();
                    targetEdges = sourceEdges;
                    while (targetEdges.valid()) {
                        nextEdge = targetEdges.edge();
                        sourceConstraint = (PortConstraints) startBends.get(nextEdge);
                        targetConstraint = sourceConstraint;
                        if (targetConstraint != null) {
                            sourceConstraints.put(nextEdge,
                                    PortConstraints.of((byte) 0, sourceConstraint.getOffset()));
                        }
                        targetEdges.next();
                        if (collectOptions) {
                            break;
                        }
                    }
                    repCursor.next();
                    if (collectOptions) {
                        break;
                    }
                }
                // The wrapper map is installed in place of startBends, which stays in the field so
                // that applyLayout can restore it.
                graphHelper.putMap(PortKeys.SOURCE, new SourceConstraintMap(this, sourceConstraints));
            }
            if (endBends != null) {
                repCursor = nodeEdges.nodes();
                while (repCursor.valid()) {
                    final Node currRep = repCursor.node();
                    sourceEdges = currRep.inEdges();
                    targetEdges = sourceEdges;
                    while (targetEdges.valid()) {
                        nextEdge = targetEdges.edge();
                        sourceConstraint = (PortConstraints) endBends.get(nextEdge);
                        targetConstraint = sourceConstraint;
                        if (targetConstraint != null) {
                            targetConstraints.put(nextEdge,
                                    PortConstraints.of((byte) 0, sourceConstraint.getOffset()));
                        }
                        targetEdges.next();
                        if (collectOptions) {
                            break;
                        }
                    }
                    repCursor.next();
                    if (collectOptions) {
                        break;
                    }
                }
                graphHelper.putMap(PortKeys.TARGET, new TargetPortConstraintMap(this, targetConstraints));
            }
            LayoutMaps.getSelection(LayoutContext.getContext(outer)).removeAll(nodeEdges);
            LayoutMaps.getSelection(LayoutContext.getContext(outer)).setActive(node, true);
        }
        // Runs for every node, group or not. Children are sorted and appliers are attached before
        // any placement happens.
        prepareNodes(orientations, node);
        placement:
        if (LayoutMaps.getGroups(LayoutContext.getContext(outer)).containsKey(node)) {
            // The parent is taken as the source of the node's first edge, so a group node is
            // expected to have at least one in-edge.
            final Node parent = node.firstEdge().source();

            final Mapper bounds = createPlacer(parent, true);
            // Every other child of the parent is collected and taken out of the selection. This
            // way the placement below sees the parent, the group and, when rearranging, the
            // parent's own group.
            final EdgeCollection siblings = new EdgeCollection();
            NodeCursor sib = parent.successors();
            while (sib.valid()) {
                final Node sibling = sib.node();
                if (sibling != node) {
                    siblings.add(sibling);
                }
                sib.next();
                if (collectOptions) {
                    break;
                }
            }
            LayoutMaps.getSelection(LayoutContext.getContext(outer)).removeAll(siblings);
            final EdgeCollection group = (EdgeCollection) LayoutMaps.getGroups(LayoutContext.getContext(outer)).get(node);
            LayoutMaps.getSelection(LayoutContext.getContext(outer)).setAllActive(group, true);
            final Node parentRep = LayoutMaps.getRepresentative(LayoutContext.getContext(outer), parent, false);

            final EdgeCollection prev = (EdgeCollection) LayoutMaps.getGroups(LayoutContext.getContext(outer)).get(parentRep);
            // The parent's group is placed alongside only when it has members, the rules allow
            // rearranging and the parent's representative is a root.
            final boolean rearranged = prev != null && !prev.isEmpty() && strategy.isRearranging() &&
                    LayoutContext.getContext(outer).isRoot(parentRep);
            if (rearranged) {
                LayoutMaps.getSelection(LayoutContext.getContext(outer)).setAllActive(prev, true);
            }

            final EdgeCursor startEdges = node.outEdges();
            while (startEdges.valid()) {
                final Edge outEdge = startEdges.edge();
                // Out-edges of the node start at the origin, so ports are measured from the node's
                // own reference point during placement.
                this.setStartPoint(outEdge, Interval.ORIGIN);
                startEdges.next();
                if (collectOptions) {
                    break placement;
                }
                if (collectOptions) {
                    break;
                }
            }

            // The parent's children are re-sorted with the rules' comparator. This fixes their
            // order before the placer runs.
            final Comparator comparator = strategy.getComparator(parent);
            if (comparator != null) {
                parent.sortOutEdges(comparator);
            }
            final NodePlacer spacing = createSpacing(layoutMode, parent);
            // The parent's centre is saved because placement may move it. It is restored after the
            // temporary edges have been handled.
            final Interval originWorld = graphHelper.getCenter(parent);
            final EdgeList spacers = new EdgeList();

            // temporary edges from the parent to the other group members are placed along with the children
            placeChildren: {
                // Temporary edges are created only when the parent carries no TRUE flag. When the
                // flag is set, the group members are placed without being linked to the parent.
                if (!Boolean.TRUE.equals(LayoutMaps.getFlags(LayoutContext.getContext(outer)).get(parent))) {
                    final NodeCursor nsc = group.nodes();
                    do {
                        if (!nsc.valid()) {
                            break;
                        }
                        final Node old = nsc.node();
                        if (collectOptions) {
                            break placeChildren;
                        }
                        if (old != node) {
                            spacers.add(graphHelper.createEdge(parent, old));
                        }
                        nsc.next();
                    } while (!collectOptions);
                }
                // Both mappers passed here are the same fixed-port mapper built for the parent.
                spacing.placeSubtree(bounds, bounds, graphHelper, parent, (byte) 0);
            }

            removeSpacers: {
                if (!spacers.isEmpty()) {
                    final EdgeCursor spacerCursor = spacers.edges();
                    do {
                        if (!spacerCursor.valid()) {
                            break;
                        }
                        final Edge spacer = spacerCursor.edge();
                        // Each temporary edge has its bends reset and is removed after placement,
                        // so neither it nor the route it got is kept.
                        graphHelper.setBends(spacer, new EdgeBag());
                        graphHelper.removeEdge(spacer);
                        spacerCursor.next();
                        if (collectOptions) {
                            break removeSpacers;
                        }
                    } while (!collectOptions);
                }
                graphHelper.setCenter(parent, originWorld.getX(), originWorld.getY());
            }
            // A second mapper, without fixed ports, supplies the per-node data from which the
            // group box is measured.
            final BooleanMap nodeInfo = createPlacer(parent, false);
            final NodeBox2 bb = new NodeBox2(layoutMode, (NodeData) nodeInfo.get(node));
            // Each minimum starts high and each maximum starts low, so the first member visited
            // sets both. Here minSource and maxSource follow the x of each member's incoming
            // target point. minTarget and maxTarget follow the x of the source points of its
            // out-edges.
            double minSource = Double.MAX_VALUE;
            double maxSource = -1.7976931348623157E308D;
            double minTarget = Double.MAX_VALUE;
            double maxTarget = -1.7976931348623157E308D;

            final NodeCursor members = group.nodes();
            boundary: {
                while (members.valid()) {
                    final Node sibling2 = members.node();
                    final NodeBox2 bs = new NodeBox2(layoutMode, (NodeData) nodeInfo.get(sibling2));
                    bb.include(bs);
                    final Rectangle2D r = bs.getBounds();
                    bb.getBoundary().setBounds(r.getMinX(), r.getMaxX(), r.getMinY(), r.getMaxY());
                    final double target = getTargetPoint(sibling2.firstEdge()).getX();
                    minSource = Math.min(minSource, target);
                    maxSource = Math.max(maxSource, target);
                    if (collectOptions) {
                        break boundary;
                    }
                    final EdgeCursor outEdges = sibling2.outEdges();
                    while (outEdges.valid()) {
                        final double source = getSourcePoint(outEdges.edge()).getX();
                        minTarget = Math.min(minTarget, source);
                        maxTarget = Math.max(maxTarget, source);
                        outEdges.next();
                        if (collectOptions) {
                            break;
                        }
                    }
                    if (sibling2 != node) {
                        // Each sibling is translated by its offset from the node, which stores
                        // members relative to the node. applyLayout later adds the node's position
                        // back to make them absolute.
                        graphHelper.setCenter(sibling2, graphHelper.getX(sibling2) - graphHelper.getX(node), graphHelper.getY(sibling2) - graphHelper.getY(node));
                    }
                    members.next();
                    if (collectOptions) {
                        break;
                    }
                }
                // The outline is drawn only after all members have been included, so it spans the
                // full range of ports.
                this.drawBoundary(bb, minSource, maxSource, minTarget, maxTarget);
            }
            final Rectangle2D r1 = bb.getBounds();
            // mx and my are the distance from the box reference point to the centre of the bounds.
            // For example, bounds centred at (30, 20) with box x 10 and base y 5 give mx 20 and my
            // 15. The ports, the box and the boundary are then shifted by these amounts.
            final double mx = r1.getCenterX() - bb.getBox().getMinX();
            final double my = r1.getCenterY() - bb.getBaseY();
            bb.getPort(0).addX(mx);
            bb.getPort(2).addX(mx);
            bb.getPort(1).addY(mx);
            bb.getPort(3).addY(mx);
            bb.getPort(0).addY(my);
            bb.getPort(2).addY(my);
            bb.getPort(1).addX(my);
            bb.getPort(3).addX(my);
            bb.getBox().translate(mx, my);
            bb.getBoundary().translate(mx, my);
            bb.setCenter(bb.getBox().getMinX(), bb.getTopY());
            bb.flush();
            bb.finish();
            // The finished box replaces the node's position entry, so later steps see the whole
            // group as one node.
            LayoutMaps.getPositions(LayoutContext.getContext(outer)).put(node, bb.toNodeData());
            final LayoutBox box = bb.getBox();
            bb.getBoundary().setBoundsFrom(box.getMinX(), box.getMinY(), box.getWidth(), box.getHeight());
            // The shift is stored in the orientation's transform frame and recorded in the layers
            // map under the node.
            offset = HierarchicalLayouter.transform(layoutMode.getTransform(), new Interval(mx, my));
            LayoutMaps.getLayers(LayoutContext.getContext(outer)).put(node, offset);
            halfSize = bb.getHeight() * 0.5D;
            // Restores the selection to its state before placement: the node on its own, the
            // parent's representative instead of its group, and the siblings active again.
            LayoutMaps.getSelection(LayoutContext.getContext(outer)).removeAll(group);
            LayoutMaps.getSelection(LayoutContext.getContext(outer)).setActive(node, true);
            if (rearranged) {
                LayoutMaps.getSelection(LayoutContext.getContext(outer)).removeAll(prev);
                LayoutMaps.getSelection(LayoutContext.getContext(outer)).setActive(parentRep, true);
            }
            LayoutMaps.getSelection(LayoutContext.getContext(outer)).setAllActive(siblings, true);
        }
        if (delegate != null) {
            // The delegate runs last, after the selection has been restored and the group is
            // represented by a single box.
            delegate.layout(portConstraints, orientations, selectionB);
        }
    }

    /**
     * Wraps the node in a NodeMapper bound to this pass. fixPorts is true for placement and false
     * when measuring.
     */
    private Mapper createPlacer(final Node n, final boolean fixPorts) {
        return new NodeMapper(this, n, fixPorts);
    }

    /**
     * Sorts the children of the node and of each of its predecessors, and gives each one the
     * applier from createWrapper. For a root node it also records firstPoint and lastPoint for
     * alignChildren.
     */
    private void prepareNodes(final Attributes portConstraints, final Node n) {
        final boolean sort = HierarchicalLayouter.DEBUG;
        sortChildren(n);
        createWrapper(portConstraints, n).applyTo(graphHelper, n);
        NodeCursor predecessors = n.predecessors();

        while (predecessors.valid()) {
            final Node source = predecessors.node();
            sortChildren(source);
            createWrapper(portConstraints, source).applyTo(graphHelper, source);
            predecessors.next();
            if (sort) {
                return;
            }
            if (sort) {
                break;
            }
        }

        if (LayoutContext.getContext(outer).isRoot(n)) {
            firstPoint = getEndPoint(n.firstEdge());
            lastPoint = getBendPoint(n.lastEdge());
        }
    }

    /**
     * Nodes with degree 0 are skipped. A null comparator leaves the existing order unchanged.
     */
    private void sortChildren(final Node n) {
        if (n.outDegree() > 0) {
            final Comparator c = strategy.getComparator(n);
            if (c != null) {
                n.sortOutEdges(c);
            }
        }
    }

    /**
     * Uses the applier stored for the node in portConstraints when there is one, and otherwise a
     * new applier from the rules. Root nodes get a RootApplier that also receives portConstraints.
     * All other nodes get a LeafApplier.
     */
    private LayoutApplier createWrapper(final Attributes portConstraints, final Node n) {
        LayoutApplier wrapper;
        if (portConstraints != null && portConstraints.get(n) != null) {
            wrapper = (LayoutApplier) portConstraints.get(n);
            if (HierarchicalLayouter.DEBUG) {
                wrapper = strategy.createApplier();
            }
        } else {
            wrapper = strategy.createApplier();
        }
        if (LayoutContext.getContext(outer).isRoot(n)) {
            return new RootApplier(this, wrapper, portConstraints);
        }
        return new LeafApplier(this, wrapper);
    }

    /**
     * Traces an outline around the group box. The top is spacing above the box and the bottom is
     * spacing below it. Between the port extremes the edge is flat, or, when the side mode is 0,
     * it has a peak at the box's middle x. For example, topY 10 with spacing 5 gives a top line at
     * 5 and a peak at 0.
     */
    private void drawBoundary(final NodeBox2 bb, final double minSource, final double maxSource, final double minTarget, final double maxTarget) {
        boolean drawLine = HierarchicalLayouter.DEBUG;
        final double space = spacing.getSpacing();
        final double top = bb.getTopY() - space;
        final double bottom = bb.getBottomY() + space;
        final double x = bb.getMidX();
        final double y = bb.getBaseY();
        bb.addLine(minSource, y, minSource, top);
        if (spacing.getSideMode() == 0) {
            bb.addLine(minSource, top, x, top - space);
            bb.addLine(x, top - space, maxSource, top);
            if (drawLine) {
                bb.addLine(minSource, top, maxSource, top);
            }
        } else {
            bb.addLine(minSource, top, maxSource, top);
        }
        bb.addLine(maxSource, top, maxSource, y);
        bb.addLine(minTarget, y, minTarget, bottom);
        if (spacing.getSideMode() == 0) {
            bb.addLine(minTarget, bottom, x, bottom + space);
            bb.addLine(x, bottom + space, maxTarget, bottom);
            if (drawLine) {
                bb.addLine(minTarget, bottom, maxTarget, bottom);
            }
        } else {
            bb.addLine(minTarget, bottom, maxTarget, bottom);
        }
        bb.addLine(maxTarget, bottom, maxTarget, y);
        bb.finish();
    }


    /**
     * The four getters read an end or bend point from the state and convert it with the outer
     * transform. This gives coordinates in the layout's own orientation.
     */
    private Interval getSourcePoint(final Edge e) {
        return HierarchicalLayouter.transform(
                outer.getTransform(), graphHelper.sourcePoint(e));
    }

    private Interval getTargetPoint(final Edge e) {
        return HierarchicalLayouter.transform(
                outer.getTransform(), graphHelper.targetPoint(e));
    }

    private Interval getBendPoint(final Edge e) {
        return HierarchicalLayouter.transform(
                outer.getTransform(), graphHelper.bendPoint(e));
    }

    private Interval getEndPoint(final Edge e) {
        return HierarchicalLayouter.transform(
                outer.getTransform(), graphHelper.endPoint(e));
    }

    /**
     * Setters apply the inverse transform, so the state keeps coordinates in the frame the getters
     * convert from.
     */
    private void setStartPoint(final Edge e, final Interval p) {
        graphHelper.setStartPoint(e, HierarchicalLayouter.transform(
                outer.getTransform().getInverse(), p));
    }

    private void setEndPoint(final Edge e, final Interval p) {
        graphHelper.setEndPoint(e, HierarchicalLayouter.transform(
                outer.getTransform().getInverse(), p));
    }

    /**
     * The placer starts with CENTER alignment, which is then overridden by the alignment and
     * offset from the node's own options.
     */
    public NodePlacer createSpacing(final Orientation mode, final Node n) {
        final PortAlignedPlacer placer = new PortAlignedPlacer(mode, Alignment.CENTER);
        final LayoutOptions style = LayoutMaps.getOptions(n);
        placer.setAlignment(style.getAlignment());
        placer.setOffset(style.getOffset());
        return placer;
    }

    @Override
    public void applyLayout() {
        final boolean diff = HierarchicalLayouter.DEBUG;
        if (delegate != null) {
            delegate.applyLayout();
        }
        groupUpdate:
        {
            if (LayoutMaps.getGroups(LayoutContext.getContext(outer)).containsKey(node)) {
                // The current selection is copied before it is cleared. Once the group has been
                // moved, those same nodes are removed from the selection.
                final EdgeCollection nodeEdges = new EdgeCollection(
                        LayoutMaps.getSelection(LayoutContext.getContext(outer)).copy());
                LayoutMaps.getSelection(LayoutContext.getContext(outer)).clear();
                // The bend point and the sibling point sit halfSize on either side of the node's
                // left and top. For example, with SIDE_BOTTOM, x 100, y 50 and halfSize 20, the
                // bend point is (100, 70) and the sibling point is (100, 30).
                final double x = graphHelper.getLeft(node);
                final double y = graphHelper.getTop(node);
                final Interval bendPoint;
                final Interval siblingPoint;

                switch (getSideIndex(layoutMode)) {
                    case SIDE_RIGHT:
                        bendPoint = new Interval(x + halfSize, y);
                        siblingPoint = new Interval(x - halfSize, y);
                        break;
                    case SIDE_BOTTOM:
                        bendPoint = new Interval(x, y + halfSize);
                        siblingPoint = new Interval(x, y - halfSize);
                        break;
                    case SIDE_LEFT:
                        bendPoint = new Interval(x - halfSize, y);
                        siblingPoint = new Interval(x + halfSize, y);
                        break;
                    default:
                        bendPoint = new Interval(x, y - halfSize);
                        siblingPoint = new Interval(x, y + halfSize);
                }

                // The node is moved back by the centring shift from layout, and its labels are moved by
                // the same amount.
                graphHelper.setCenter(node, graphHelper.getX(node) - offset.getX(), graphHelper.getY(node) - offset.getY());
                final BooleanMap st = this.graphHelper.getMap(LayoutKeys.LABELS);
                if (st != null && st.get(this.node) != null) {
                    final NodeLabel[] labels = (NodeLabel[]) st.get(this.node);
                    for (int i = 0; i < labels.length; ++i) {
                        final NodeLabel label = labels[i];
                        label.setPosition(label.getX() - offset.getX(), label.getY() - offset.getY());
                        if (diff) {
                            break groupUpdate;
                        }
                    }
                }
                // Routes are built after the node has moved, so they are based on the node's new
                // position.
                final NodeMap routes = this.buildRoutes(bendPoint, siblingPoint);
                final EdgeCollection group = (EdgeCollection) LayoutMaps.getGroups(LayoutContext.getContext(outer)).get(this.node);
                final double xx = this.graphHelper.getX(this.node);
                final double yy = this.graphHelper.getY(this.node);

                final NodeCursor nc = group.nodes();
                moveGroup:
                {
                    while (nc.valid()) {
                        final Node old = nc.node();
                        if (diff) {
                            break moveGroup;
                        }
                        if (old != this.node) {
                            // Members were stored relative to the node during layout. Adding the
                            // node's current x and y turns them back into absolute positions.
                            this.graphHelper.setCenter(old, this.graphHelper.getX(old) + xx, this.graphHelper.getY(old) + yy);
                        }
                        this.alignChildren(routes, old);
                        nc.next();
                        if (diff) {
                            break;
                        }
                    }
                    // Edge labels are moved only after every member has been placed, because the
                    // shifts are read from the nodes' transforms.
                    this.moveLabels(group);
                }
                LayoutMaps.getSelection(LayoutContext.getContext(outer)).removeAll(nodeEdges);
            }
        }

        EdgeCursor c = this.graphHelper.getEdges();
        while (c.valid()) {
            final Edge e = c.edge();
            if (diff) {
                break;
            }
            // Only edges that have an entry in pointMap overwrite their value in routes.
            if (this.pointMap.get(e) != null) {
                this.routes.set(e, this.pointMap.get(e));
            }
            c.next();
            if (diff) {
                break;
            }
        }
        // Puts back the constraint maps that were captured at construction, replacing the wrappers
        // installed in layout.
        if (this.startBends != null) {
            this.graphHelper.putMap(PortKeys.SOURCE, this.startBends);
        }
        if (this.endBends != null) {
            this.graphHelper.putMap(PortKeys.TARGET, this.endBends);
        }
    }

    /**
     * Shifts edge labels from the LABEL_SHIFTS map. For members other than the node, every edge
     * except an out-edge into a root gets its labels shifted by the target's translation and
     * re-placed. For the node's in-edges, the first edge moves back by offset only, like the node;
     * the other in-edges move by the node's translation and are re-placed.
     */
    private void moveLabels(final EdgeCollection subg) {
        boolean applyDelta = HierarchicalLayouter.DEBUG;
        final BooleanMap st = this.graphHelper.getMap(LayoutKeys.LABEL_SHIFTS);
        if (st != null) {
            final NodeCursor nc = subg.nodes();
            while (nc.valid()) {
                final Node old = nc.node();
                if (applyDelta) {
                    return;
                }
                if (old != this.node) {
                    final EdgeCursor edges = old.edges();
                    while (edges.valid()) {
                        final Edge e = edges.edge();
                        // outgoing edges that end in a root node keep their labels
                        if (e.source() != old || !LayoutContext.getContext(outer).isRoot(e.getTarget())) {
                            final LayoutTransform transform = this.graphHelper.getTransform(e.getTarget());
                            final NodeLabel[] labels = (NodeLabel[]) st.get(e);
                            if (labels != null) {
                                for (int i = 0; i < labels.length; ++i) {
                                    final NodeLabel label = labels[i];
                                    label.setPosition(label.getX() + transform.getX(), label.getY() + transform.getY());
                                    this.strategy.getLabelPlacer().placeLabel(this.graphHelper, label);
                                    if (applyDelta) {
                                        break;
                                    }
                                }
                            }
                        }
                        edges.next();
                        if (applyDelta) {
                            break;
                        }
                    }
                }
                nc.next();
                if (applyDelta) {
                    break;
                }
            }
            // The offset is read once here and applied without re-placement to the labels of the
            // node's first in-edge.
            final double dx = this.offset.getX();
            final double dy = this.offset.getY();

            final EdgeCursor cursor = this.node.inEdges();
            while (cursor.valid()) {
                final Edge e2 = cursor.edge();
                final NodeLabel[] labels2 = (NodeLabel[]) st.get(e2);
                if (labels2 != null) {
                    if (this.node.firstEdge() == e2) {
                        for (int i2 = 0; i2 < labels2.length; ++i2) {
                            final NodeLabel label2 = labels2[i2];
                            label2.setPosition(label2.getX() - dx, label2.getY() - dy);
                            if (applyDelta) {
                                return;
                            }
                        }
                    } else {
                        for (int i2 = 0; i2 < labels2.length; ++i2) {
                            final NodeLabel label2 = labels2[i2];
                            label2.setPosition(label2.getX() + this.graphHelper.getTransform(this.node).getX(), label2.getY() + this.graphHelper.getTransform(this.node).getY());
                            this.strategy.getLabelPlacer().placeLabel(this.graphHelper, label2);
                            if (applyDelta) {
                                return;
                            }
                        }
                    }
                }
                cursor.next();
                if (applyDelta) {
                    return;
                }
            }
        }
    }

    /**
     * Builds the points for each edge end, keyed by representative node. Each in-edge gets its
     * bends followed by topPoint, keyed by the representative of its source. Each out-edge gets
     * bottomPoint followed by its bends, keyed by the representative of its target. If two edges
     * share a representative, the later one replaces the earlier.
     */
    private NodeMap buildRoutes(final Interval topPoint, final Interval bottomPoint) {
        final boolean diff = HierarchicalLayouter.DEBUG;
        final NodeMap routes = GraphUtil.createBendMap();
        EdgeCursor c = this.node.inEdges();
        Node old;
        while (true) {
            if (c.valid()) {
                final Edge e = c.edge();
                final EdgeBag coll = new EdgeBag();
                old = LayoutMaps.getRepresentative(LayoutContext.getContext(this.outer), e.source(), false);
                if (diff) {
                    break;
                }
                // The source differs from its representative when it is part of a chain. In that
                // case the bends and target point of the chain edge come first, and that edge's
                // bend point is kept in portOffset.
                if (old != e.source()) {
                    final Edge chainEdge = e.source().firstEdge();
                    this.portOffset = this.graphHelper.bendPoint(chainEdge);
                    coll.addAll(this.graphHelper.getBends(chainEdge));
                    coll.add(this.graphHelper.targetPoint(chainEdge));
                }
                coll.addAll(this.graphHelper.getBends(e));
                coll.add(topPoint);
                routes.set(LayoutMaps.getRepresentative(LayoutContext.getContext(this.outer), e.source(), false), coll);
                c.next();
                if (!diff) {
                    continue;
                }
            }
            old = this.node;
            break;
        }

        // Once the in-edges are done, old is the node, so only the node's own out-edges are walked
        // here.
        for (c = old.outEdges(); c.valid(); c.next()) {
            final Edge e2 = c.edge();
            final EdgeBag coll2 = this.graphHelper.getBends(e2);
            coll2.add(0, bottomPoint);
            final Node rep = LayoutMaps.getRepresentative(LayoutContext.getContext(this.outer), e2.getTarget(), true);
            if (diff) {
                return routes;
            }
            routes.set(rep, coll2);
            if (diff) {
                break;
            }
        }
        return routes;
    }

    /**
     * Rebuilds the bends around a group member. For the node itself, its first edge ends at
     * firstPoint and its out-edges start at lastPoint. Every out-edge then gets its route with one
     * extra point in front, and every in-edge gets its route with one extra point added at the
     * end.
     */
    private void alignChildren(final NodeMap routes, final Node old) {
        final boolean diff = HierarchicalLayouter.DEBUG;
        TreeLayoutPass node;
        reroute:
        {
            if (old == this.node) {
                this.setEndPoint(this.node.firstEdge(), this.firstPoint);
                final EdgeCursor c = this.node.outEdges();
                do {
                    if (!c.valid()) {
                        break;
                    }
                    final Edge e = c.edge();
                    node = this;
                    if (diff) {
                        break reroute;
                    }
                    node.setStartPoint(e, this.lastPoint);
                    c.next();
                } while (!diff);
            }
            node = this;
        }
        // Side mode 1 adds a corner point that is level with the route. Side mode 0 adds a point
        // offset by spacing. Any other mode leaves the route as it is.
        final byte strategy = node.spacing.getSideMode();

        final EdgeCursor c2 = old.outEdges();
        while (c2.valid()) {
            final Edge ee = c2.edge();
            final Interval ep = this.graphHelper.sourcePoint(ee);
            final double epx = ep.getX();
            final double epy = ep.getY();
            if (diff) {
                break;
            }
            final Node birth = LayoutMaps.getRepresentative(LayoutContext.getContext(this.outer), ee.getTarget(), true);
            // A copy of the stored route is taken, so the map entry stays unchanged for other
            // edges that share the same representative.
            final EdgeBag pts = new EdgeBag(((EdgeBag) routes.get(birth)).snapshot());
            If:
            if (!pts.isEmpty()) {
                final Interval currentPoint = (Interval) pts.getFirst();
                // For example, with source point x 40, first route point (60, 100), spacing 10,
                // side index 0 and mode 0, the point (40, 90) is put first. With mode 1 it would
                // be (40, 100).
                if (isHorizontalLayout(this.layoutMode)) {
                    if (strategy == 1) {
                        pts.add(0, new Interval(epx, currentPoint.getY()));
                        if (!diff) {
                            break If;
                        }
                    }
                    if (strategy != 0) {
                        break If;
                    }
                    if (getSideIndex(this.layoutMode) == 0) {
                        pts.add(0, new Interval(epx, currentPoint.getY() - this.spacing.getSpacing()));
                        if (!diff) {
                            break If;
                        }
                    }
                    pts.add(0, new Interval(epx, currentPoint.getY() + this.spacing.getSpacing()));
                    if (!diff) {
                        break If;
                    }
                }
                // In the other orientations the same rules apply along x. Side index 3 puts the
                // point spacing to the left of the first route point, and other side indexes put
                // it to the right.
                if (strategy == 1) {
                    pts.add(0, new Interval(currentPoint.getX(), epy));
                    if (!diff) {
                        break If;
                    }
                }
                if (strategy == 0) {
                    if (getSideIndex(this.layoutMode) == 3) {
                        pts.add(0, new Interval(currentPoint.getX() - this.spacing.getSpacing(), epy));
                        if (!diff) {
                            break If;
                        }
                    }
                    pts.add(0, new Interval(currentPoint.getX() + this.spacing.getSpacing(), epy));
                }
            }
            if (!pts.isEmpty()) {
                this.graphHelper.setBends(ee, pts);
            }
            c2.next();
            if (diff) {
                break;
            }
        }

        // In-edges are routed toward the target point of the member's first edge. The offsets here
        // use the opposite signs from those on the out-edge side.
        final Interval p = this.graphHelper.targetPoint(old.firstEdge());
        final double px = p.getX();
        final double py = p.getY();

        for (EdgeCursor c3 = old.inEdges(); c3.valid(); c3.next()) {
            final Edge e2 = c3.edge();
            // When buildRoutes found a chain, every in-edge of this member starts at that chain's
            // bend point.
            if (this.portOffset != null) {
                this.graphHelper.setStartPoint(e2, this.portOffset);
            }
            final Node sourceRep = LayoutMaps.getRepresentative(LayoutContext.getContext(this.outer), e2.source(), false);
            final EdgeBag pts = new EdgeBag(((EdgeBag) routes.get(sourceRep)).snapshot());
            If:
            if (!pts.isEmpty()) {
                final Interval currentPoint = (Interval) pts.getLast();
                if (isHorizontalLayout(this.layoutMode)) {
                    if (strategy == 1) {
                        pts.add(new Interval(px, currentPoint.getY()));
                        if (!diff) {
                            break If;
                        }
                    }
                    if (strategy != 0) {
                        break If;
                    }
                    if (getSideIndex(this.layoutMode) == 0) {
                        pts.add(new Interval(px, currentPoint.getY() + this.spacing.getSpacing()));
                        if (!diff) {
                            break If;
                        }
                    }
                    pts.add(new Interval(px, currentPoint.getY() - this.spacing.getSpacing()));
                    if (!diff) {
                        break If;
                    }
                }
                if (strategy == 1) {
                    pts.add(new Interval(currentPoint.getX(), py));
                    if (!diff) {
                        break If;
                    }
                }
                if (strategy == 0) {
                    if (getSideIndex(this.layoutMode) == 3) {
                        pts.add(new Interval(currentPoint.getX() + this.spacing.getSpacing(), py));
                        if (!diff) {
                            break If;
                        }
                    }
                    pts.add(new Interval(currentPoint.getX() - this.spacing.getSpacing(), py));
                }
            }
            if (!pts.isEmpty()) {
                this.graphHelper.setBends(e2, pts);
            }
            if (diff) {
                break;
            }
        }
    }

    /**
     * Maps an orientation to a side index. LEFT or RIGHT gives 0, TOP or BOTTOM gives 2,
     * HORIZONTAL or VERTICAL gives 3, and anything else gives 1. The checks run in that order, so
     * the first match wins.
     */
    private int getSideIndex(final Orientation mode) {
        if (mode.has(Orientation.LEFT) || mode.has(Orientation.RIGHT)) {
            return 0;
        }
        if (mode.has(Orientation.TOP) || mode.has(Orientation.BOTTOM)) {
            return 2;
        }
        if (mode.has(Orientation.HORIZONTAL) || mode.has(Orientation.VERTICAL)) {
            return 3;
        }
        return 1;
    }

    /**
     * True for LEFT, RIGHT, TOP or BOTTOM. alignChildren then adds its connector points by varying
     * y rather than x.
     */
    private boolean isHorizontalLayout(final Orientation mode) {
        return mode.has(Orientation.LEFT) || mode.has(Orientation.RIGHT) ||
                mode.has(Orientation.TOP) || mode.has(Orientation.BOTTOM);
    }

    /**
     * The static accessors below give code in this package read access to the private state of a
     * given pass.
     */
    static BooleanMap getStartBends(final TreeLayoutPass nRoot) {
        return nRoot.startBends;
    }

    static BooleanMap getTargetPortConstraints(final TreeLayoutPass nRoot) {
        return nRoot.endBends;
    }

    static LayoutRules getOptions(final TreeLayoutPass nRoot) {
        return nRoot.strategy;
    }

    static LayoutState getGraph(final TreeLayoutPass nRoot) {
        return nRoot.graphHelper;
    }

    static Orientation getMode(final TreeLayoutPass nRoot) {
        return nRoot.layoutMode;
    }

    /**
     * Forwards to getSideIndex, so it follows the same orientation-to-side mapping.
     */
    static int computeSide(final TreeLayoutPass nRoot, final Orientation mode) {
        return nRoot.getSideIndex(mode);
    }

    /**
     * Returns the map created by the most recent layout call. It is null before layout has run.
     */
    static EdgeMap getPointMap(final TreeLayoutPass nRoot) {
        return nRoot.pointMap;
    }

    static LayoutContext getOuter(final TreeLayoutPass nRoot) {
        return nRoot.outer;
    }

}
