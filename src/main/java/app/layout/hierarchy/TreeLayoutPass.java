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
    private final LayoutOptions options;
    /**
     * Source-side constraint map captured at construction. layout replaces it in graphHelper and
     * applyLayout puts it back.
     */
    private final BooleanMap sourcePortConstraints;
    /**
     * Target-side counterpart of sourcePortConstraints, captured at construction and put back at
     * the end of applyLayout.
     */
    private final BooleanMap targetPortConstraints;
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
     * Attribute set that layout received as appliers. At the end of applyLayout, every edge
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
        options = LayoutMaps.getOptions(node);
        targetPortConstraints = state.getMap(PortKeys.TARGET);
        sourcePortConstraints = state.getMap(PortKeys.SOURCE);
    }

    @Override
    public void layout(final Attributes placers, final Attributes appliers, final Attributes comparators) {
        final boolean debug = HierarchicalLayouter.DEBUG;
        routes = appliers;
        pointMap = GraphUtil.createPointMap();
        if (LayoutMaps.getGroups(LayoutContext.getContext(outer)).containsKey(node)
                && (sourcePortConstraints != null || targetPortConstraints != null)) {
            final HashMap sourceConstraints = new HashMap<>();
            final HashMap targetConstraints = new HashMap<>();
            final EdgeCollection nodeEdges = (EdgeCollection) LayoutMaps
                    .getGroups(LayoutContext.getContext(outer)).get(node);
            // Group members are made active only while their edges are scanned. The same block
            // later removes them and leaves just the node active.
            LayoutMaps.getSelection(LayoutContext.getContext(outer)).setAllActive(nodeEdges, true);
            NodeCursor repCursor;
            EdgeCursor edges;
            Edge nextEdge;
            PortConstraints constraint;
            if (sourcePortConstraints != null) {
                repCursor = nodeEdges.nodes();
                while (repCursor.valid()) {
                    edges = repCursor.node().outEdges();
                    while (edges.valid()) {
                        nextEdge = edges.edge();
                        constraint = (PortConstraints) sourcePortConstraints.get(nextEdge);
                        if (constraint != null) {
                            sourceConstraints.put(nextEdge,
                                    PortConstraints.of((byte) 0, constraint.getOffset()));
                        }
                        edges.next();
                        if (debug) {
                            break;
                        }
                    }
                    repCursor.next();
                    if (debug) {
                        break;
                    }
                }
                // The wrapper map is installed in place of sourcePortConstraints, which stays in
                // the field so that applyLayout can restore it.
                graphHelper.putMap(PortKeys.SOURCE, new SourceConstraintMap(this, sourceConstraints));
            }
            if (targetPortConstraints != null) {
                repCursor = nodeEdges.nodes();
                while (repCursor.valid()) {
                    edges = repCursor.node().inEdges();
                    while (edges.valid()) {
                        nextEdge = edges.edge();
                        constraint = (PortConstraints) targetPortConstraints.get(nextEdge);
                        if (constraint != null) {
                            targetConstraints.put(nextEdge,
                                    PortConstraints.of((byte) 0, constraint.getOffset()));
                        }
                        edges.next();
                        if (debug) {
                            break;
                        }
                    }
                    repCursor.next();
                    if (debug) {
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
        prepareNodes(appliers, node);
        placement:
        if (LayoutMaps.getGroups(LayoutContext.getContext(outer)).containsKey(node)) {
            // The parent is taken as the source of the node's first edge, so a group node is
            // expected to have at least one in-edge.
            final Node parent = node.firstEdge().source();

            final Mapper mapper = createMapper(parent, true);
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
                if (debug) {
                    break;
                }
            }
            LayoutMaps.getSelection(LayoutContext.getContext(outer)).removeAll(siblings);
            final EdgeCollection group = (EdgeCollection) LayoutMaps.getGroups(LayoutContext.getContext(outer)).get(node);
            LayoutMaps.getSelection(LayoutContext.getContext(outer)).setAllActive(group, true);
            final Node parentRep = LayoutMaps.getRepresentative(LayoutContext.getContext(outer), parent, false);

            final EdgeCollection parentGroup = (EdgeCollection) LayoutMaps.getGroups(LayoutContext.getContext(outer)).get(parentRep);
            // The parent's group is placed alongside only when it has members, the rules allow
            // rearranging and the parent's representative is a root.
            final boolean rearranged = parentGroup != null && !parentGroup.isEmpty() && strategy.isRearranging() &&
                    LayoutContext.getContext(outer).isRoot(parentRep);
            if (rearranged) {
                LayoutMaps.getSelection(LayoutContext.getContext(outer)).setAllActive(parentGroup, true);
            }

            final EdgeCursor startEdges = node.outEdges();
            while (startEdges.valid()) {
                final Edge outEdge = startEdges.edge();
                // Out-edges of the node start at the origin, so ports are measured from the node's
                // own reference point during placement.
                this.setStartPoint(outEdge, Interval.ORIGIN);
                startEdges.next();
                if (debug) {
                    break placement;
                }
                if (debug) {
                    break;
                }
            }

            // The parent's children are re-sorted with the rules' comparator. This fixes their
            // order before the placer runs.
            final Comparator comparator = strategy.getComparator(parent);
            if (comparator != null) {
                parent.sortOutEdges(comparator);
            }
            final NodePlacer placer = createSpacing(layoutMode, parent);
            // The parent's centre is saved because placement may move it. It is restored after the
            // temporary edges have been handled.
            final Interval parentCenter = graphHelper.getCenter(parent);
            final EdgeList spacers = new EdgeList();

            // temporary edges from the parent to the other group members are placed along with the children
            placeChildren: {
                // Temporary edges are created only when the parent carries no TRUE flag. When the
                // flag is set, the group members are placed without being linked to the parent.
                if (!Boolean.TRUE.equals(LayoutMaps.getFlags(LayoutContext.getContext(outer)).get(parent))) {
                    final NodeCursor memberCursor = group.nodes();
                    do {
                        if (!memberCursor.valid()) {
                            break;
                        }
                        final Node member = memberCursor.node();
                        if (debug) {
                            break placeChildren;
                        }
                        if (member != node) {
                            spacers.add(graphHelper.createEdge(parent, member));
                        }
                        memberCursor.next();
                    } while (!debug);
                }
                // Both mappers passed here are the same fixed-port mapper built for the parent.
                placer.placeSubtree(mapper, mapper, graphHelper, parent, (byte) 0);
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
                        if (debug) {
                            break removeSpacers;
                        }
                    } while (!debug);
                }
                graphHelper.setCenter(parent, parentCenter.getX(), parentCenter.getY());
            }
            // A second mapper, without fixed ports, supplies the per-node data from which the
            // group box is measured.
            final BooleanMap nodeInfo = createMapper(parent, false);
            final NodeBox2 bb = new NodeBox2(layoutMode, (NodeData) nodeInfo.get(node));
            // Each minimum starts high and each maximum starts low, so the first member visited
            // sets both. Here minSource and maxSource follow the x of each member's incoming
            // target point. minTarget and maxTarget follow the x of the source points of its
            // out-edges.
            double minSource = Double.MAX_VALUE;
            double maxSource = -Double.MAX_VALUE;
            double minTarget = Double.MAX_VALUE;
            double maxTarget = -Double.MAX_VALUE;

            final NodeCursor members = group.nodes();
            boundary: {
                while (members.valid()) {
                    final Node member = members.node();
                    final NodeBox2 bs = new NodeBox2(layoutMode, (NodeData) nodeInfo.get(member));
                    bb.include(bs);
                    final Rectangle2D r = bs.getBounds();
                    bb.getBoundary().setBounds(r.getMinX(), r.getMaxX(), r.getMinY(), r.getMaxY());
                    final double target = getTargetPoint(member.firstEdge()).getX();
                    minSource = Math.min(minSource, target);
                    maxSource = Math.max(maxSource, target);
                    if (debug) {
                        break boundary;
                    }
                    final EdgeCursor outEdges = member.outEdges();
                    while (outEdges.valid()) {
                        final double source = getSourcePoint(outEdges.edge()).getX();
                        minTarget = Math.min(minTarget, source);
                        maxTarget = Math.max(maxTarget, source);
                        outEdges.next();
                        if (debug) {
                            break;
                        }
                    }
                    if (member != node) {
                        // Each sibling is translated by its offset from the node, which stores
                        // members relative to the node. applyLayout later adds the node's position
                        // back to make them absolute.
                        graphHelper.setCenter(member, graphHelper.getX(member) - graphHelper.getX(node), graphHelper.getY(member) - graphHelper.getY(node));
                    }
                    members.next();
                    if (debug) {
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
                LayoutMaps.getSelection(LayoutContext.getContext(outer)).removeAll(parentGroup);
                LayoutMaps.getSelection(LayoutContext.getContext(outer)).setActive(parentRep, true);
            }
            LayoutMaps.getSelection(LayoutContext.getContext(outer)).setAllActive(siblings, true);
        }
        if (delegate != null) {
            // The delegate runs last, after the selection has been restored and the group is
            // represented by a single box.
            delegate.layout(placers, appliers, comparators);
        }
    }

    /**
     * Wraps the node in a NodeMapper bound to this pass. fixPorts is true for placement and false
     * when measuring.
     */
    private Mapper createMapper(final Node n, final boolean fixPorts) {
        return new NodeMapper(this, n, fixPorts);
    }

    /**
     * Sorts the children of the node and of each of its predecessors, and gives each one the
     * applier from createWrapper. For a root node it also records firstPoint and lastPoint for
     * alignChildren.
     */
    private void prepareNodes(final Attributes appliers, final Node n) {
        final boolean debug = HierarchicalLayouter.DEBUG;
        sortChildren(n);
        createWrapper(appliers, n).applyTo(graphHelper, n);
        NodeCursor predecessors = n.predecessors();

        while (predecessors.valid()) {
            final Node source = predecessors.node();
            sortChildren(source);
            createWrapper(appliers, source).applyTo(graphHelper, source);
            predecessors.next();
            if (debug) {
                return;
            }
            if (debug) {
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
     * Uses the applier stored for the node in appliers when there is one, and otherwise a
     * new applier from the rules. Root nodes get a RootApplier that also receives appliers.
     * All other nodes get a LeafApplier.
     */
    private LayoutApplier createWrapper(final Attributes appliers, final Node n) {
        LayoutApplier wrapper;
        if (appliers != null && appliers.get(n) != null) {
            wrapper = (LayoutApplier) appliers.get(n);
            if (HierarchicalLayouter.DEBUG) {
                wrapper = strategy.createApplier();
            }
        } else {
            wrapper = strategy.createApplier();
        }
        if (LayoutContext.getContext(outer).isRoot(n)) {
            return new RootApplier(this, wrapper, appliers);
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
        boolean debug = HierarchicalLayouter.DEBUG;
        final double space = options.getSpacing();
        final double top = bb.getTopY() - space;
        final double bottom = bb.getBottomY() + space;
        final double x = bb.getMidX();
        final double y = bb.getBaseY();
        bb.addLine(minSource, y, minSource, top);
        if (options.getSideMode() == 0) {
            bb.addLine(minSource, top, x, top - space);
            bb.addLine(x, top - space, maxSource, top);
            if (debug) {
                bb.addLine(minSource, top, maxSource, top);
            }
        } else {
            bb.addLine(minSource, top, maxSource, top);
        }
        bb.addLine(maxSource, top, maxSource, y);
        bb.addLine(minTarget, y, minTarget, bottom);
        if (options.getSideMode() == 0) {
            bb.addLine(minTarget, bottom, x, bottom + space);
            bb.addLine(x, bottom + space, maxTarget, bottom);
            if (debug) {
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
        final boolean debug = HierarchicalLayouter.DEBUG;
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
                final BooleanMap labelMap = this.graphHelper.getMap(LayoutKeys.LABELS);
                if (labelMap != null && labelMap.get(this.node) != null) {
                    final NodeLabel[] labels = (NodeLabel[]) labelMap.get(this.node);
                    for (int i = 0; i < labels.length; ++i) {
                        final NodeLabel label = labels[i];
                        label.setPosition(label.getX() - offset.getX(), label.getY() - offset.getY());
                        if (debug) {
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
                        final Node member = nc.node();
                        if (debug) {
                            break moveGroup;
                        }
                        if (member != this.node) {
                            // Members were stored relative to the node during layout. Adding the
                            // node's current x and y turns them back into absolute positions.
                            this.graphHelper.setCenter(member, this.graphHelper.getX(member) + xx, this.graphHelper.getY(member) + yy);
                        }
                        this.alignChildren(routes, member);
                        nc.next();
                        if (debug) {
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
            if (debug) {
                break;
            }
            // Only edges that have an entry in pointMap overwrite their value in routes.
            if (this.pointMap.get(e) != null) {
                this.routes.set(e, this.pointMap.get(e));
            }
            c.next();
            if (debug) {
                break;
            }
        }
        // Puts back the constraint maps that were captured at construction, replacing the wrappers
        // installed in layout.
        if (this.sourcePortConstraints != null) {
            this.graphHelper.putMap(PortKeys.SOURCE, this.sourcePortConstraints);
        }
        if (this.targetPortConstraints != null) {
            this.graphHelper.putMap(PortKeys.TARGET, this.targetPortConstraints);
        }
    }

    /**
     * Shifts edge labels from the LABEL_SHIFTS map. For members other than the node, every edge
     * except an out-edge into a root gets its labels shifted by the target's translation and
     * re-placed. For the node's in-edges, the first edge moves back by offset only, like the node;
     * the other in-edges move by the node's translation and are re-placed.
     */
    private void moveLabels(final EdgeCollection group) {
        boolean debug = HierarchicalLayouter.DEBUG;
        final BooleanMap labelShifts = this.graphHelper.getMap(LayoutKeys.LABEL_SHIFTS);
        if (labelShifts != null) {
            final NodeCursor nc = group.nodes();
            while (nc.valid()) {
                final Node member = nc.node();
                if (debug) {
                    return;
                }
                if (member != this.node) {
                    final EdgeCursor edges = member.edges();
                    while (edges.valid()) {
                        final Edge e = edges.edge();
                        // outgoing edges that end in a root node keep their labels
                        if (e.source() != member || !LayoutContext.getContext(outer).isRoot(e.getTarget())) {
                            final LayoutTransform transform = this.graphHelper.getTransform(e.getTarget());
                            final NodeLabel[] labels = (NodeLabel[]) labelShifts.get(e);
                            if (labels != null) {
                                for (int i = 0; i < labels.length; ++i) {
                                    final NodeLabel label = labels[i];
                                    label.setPosition(label.getX() + transform.getX(), label.getY() + transform.getY());
                                    this.strategy.getLabelPlacer().placeLabel(this.graphHelper, label);
                                    if (debug) {
                                        break;
                                    }
                                }
                            }
                        }
                        edges.next();
                        if (debug) {
                            break;
                        }
                    }
                }
                nc.next();
                if (debug) {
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
                final NodeLabel[] labels2 = (NodeLabel[]) labelShifts.get(e2);
                if (labels2 != null) {
                    if (this.node.firstEdge() == e2) {
                        for (int i2 = 0; i2 < labels2.length; ++i2) {
                            final NodeLabel label2 = labels2[i2];
                            label2.setPosition(label2.getX() - dx, label2.getY() - dy);
                            if (debug) {
                                return;
                            }
                        }
                    } else {
                        for (int i2 = 0; i2 < labels2.length; ++i2) {
                            final NodeLabel label2 = labels2[i2];
                            label2.setPosition(label2.getX() + this.graphHelper.getTransform(this.node).getX(), label2.getY() + this.graphHelper.getTransform(this.node).getY());
                            this.strategy.getLabelPlacer().placeLabel(this.graphHelper, label2);
                            if (debug) {
                                return;
                            }
                        }
                    }
                }
                cursor.next();
                if (debug) {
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
        final boolean debug = HierarchicalLayouter.DEBUG;
        final NodeMap routes = GraphUtil.createBendMap();
        EdgeCursor c = this.node.inEdges();
        Node old;
        while (true) {
            if (c.valid()) {
                final Edge e = c.edge();
                final EdgeBag coll = new EdgeBag();
                old = LayoutMaps.getRepresentative(LayoutContext.getContext(this.outer), e.source(), false);
                if (debug) {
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
                if (!debug) {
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
            if (debug) {
                return routes;
            }
            routes.set(rep, coll2);
            if (debug) {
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
    private void alignChildren(final NodeMap routes, final Node member) {
        final boolean debug = HierarchicalLayouter.DEBUG;
        reroute:
        {
            if (member == this.node) {
                this.setEndPoint(this.node.firstEdge(), this.firstPoint);
                final EdgeCursor c = this.node.outEdges();
                do {
                    if (!c.valid()) {
                        break;
                    }
                    final Edge e = c.edge();
                    if (debug) {
                        break reroute;
                    }
                    this.setStartPoint(e, this.lastPoint);
                    c.next();
                } while (!debug);
            }
        }
        // Side mode 1 adds a corner point that is level with the route. Side mode 0 adds a point
        // offset by spacing. Any other mode leaves the route as it is.
        final byte sideMode = this.options.getSideMode();

        final EdgeCursor c2 = member.outEdges();
        while (c2.valid()) {
            final Edge e = c2.edge();
            final Interval ep = this.graphHelper.sourcePoint(e);
            final double epx = ep.getX();
            final double epy = ep.getY();
            if (debug) {
                break;
            }
            final Node targetRep = LayoutMaps.getRepresentative(LayoutContext.getContext(this.outer), e.getTarget(), true);
            // A copy of the stored route is taken, so the map entry stays unchanged for other
            // edges that share the same representative.
            final EdgeBag pts = new EdgeBag(((EdgeBag) routes.get(targetRep)).snapshot());
            If:
            if (!pts.isEmpty()) {
                final Interval currentPoint = (Interval) pts.getFirst();
                // For example, with source point x 40, first route point (60, 100), spacing 10,
                // side index 0 and mode 0, the point (40, 90) is put first. With mode 1 it would
                // be (40, 100).
                if (isHorizontalLayout(this.layoutMode)) {
                    if (sideMode == 1) {
                        pts.add(0, new Interval(epx, currentPoint.getY()));
                        if (!debug) {
                            break If;
                        }
                    }
                    if (sideMode != 0) {
                        break If;
                    }
                    if (getSideIndex(this.layoutMode) == SIDE_TOP) {
                        pts.add(0, new Interval(epx, currentPoint.getY() - this.options.getSpacing()));
                        if (!debug) {
                            break If;
                        }
                    }
                    pts.add(0, new Interval(epx, currentPoint.getY() + this.options.getSpacing()));
                    if (!debug) {
                        break If;
                    }
                }
                // In the other orientations the same rules apply along x. Side index 3 puts the
                // point spacing to the left of the first route point, and other side indexes put
                // it to the right.
                if (sideMode == 1) {
                    pts.add(0, new Interval(currentPoint.getX(), epy));
                    if (!debug) {
                        break If;
                    }
                }
                if (sideMode == 0) {
                    if (getSideIndex(this.layoutMode) == SIDE_LEFT) {
                        pts.add(0, new Interval(currentPoint.getX() - this.options.getSpacing(), epy));
                        if (!debug) {
                            break If;
                        }
                    }
                    pts.add(0, new Interval(currentPoint.getX() + this.options.getSpacing(), epy));
                }
            }
            if (!pts.isEmpty()) {
                this.graphHelper.setBends(e, pts);
            }
            c2.next();
            if (debug) {
                break;
            }
        }

        // In-edges are routed toward the target point of the member's first edge. The offsets here
        // use the opposite signs from those on the out-edge side.
        final Interval p = this.graphHelper.targetPoint(member.firstEdge());
        final double px = p.getX();
        final double py = p.getY();

        for (EdgeCursor c3 = member.inEdges(); c3.valid(); c3.next()) {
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
                    if (sideMode == 1) {
                        pts.add(new Interval(px, currentPoint.getY()));
                        if (!debug) {
                            break If;
                        }
                    }
                    if (sideMode != 0) {
                        break If;
                    }
                    if (getSideIndex(this.layoutMode) == SIDE_TOP) {
                        pts.add(new Interval(px, currentPoint.getY() + this.options.getSpacing()));
                        if (!debug) {
                            break If;
                        }
                    }
                    pts.add(new Interval(px, currentPoint.getY() - this.options.getSpacing()));
                    if (!debug) {
                        break If;
                    }
                }
                if (sideMode == 1) {
                    pts.add(new Interval(currentPoint.getX(), py));
                    if (!debug) {
                        break If;
                    }
                }
                if (sideMode == 0) {
                    if (getSideIndex(this.layoutMode) == SIDE_LEFT) {
                        pts.add(new Interval(currentPoint.getX() + this.options.getSpacing(), py));
                        if (!debug) {
                            break If;
                        }
                    }
                    pts.add(new Interval(currentPoint.getX() - this.options.getSpacing(), py));
                }
            }
            if (!pts.isEmpty()) {
                this.graphHelper.setBends(e2, pts);
            }
            if (debug) {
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
            return SIDE_TOP;
        }
        if (mode.has(Orientation.TOP) || mode.has(Orientation.BOTTOM)) {
            return SIDE_BOTTOM;
        }
        if (mode.has(Orientation.HORIZONTAL) || mode.has(Orientation.VERTICAL)) {
            return SIDE_LEFT;
        }
        return SIDE_RIGHT;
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
    static BooleanMap getSourcePortConstraints(final TreeLayoutPass pass) {
        return pass.sourcePortConstraints;
    }

    static BooleanMap getTargetPortConstraints(final TreeLayoutPass pass) {
        return pass.targetPortConstraints;
    }

    static LayoutRules getRules(final TreeLayoutPass pass) {
        return pass.strategy;
    }

    static LayoutState getGraph(final TreeLayoutPass pass) {
        return pass.graphHelper;
    }

    static Orientation getMode(final TreeLayoutPass pass) {
        return pass.layoutMode;
    }

    /**
     * Forwards to getSideIndex, so it follows the same orientation-to-side mapping.
     */
    static int computeSide(final TreeLayoutPass pass, final Orientation mode) {
        return pass.getSideIndex(mode);
    }

    /**
     * Returns the map created by the most recent layout call. It is null before layout has run.
     */
    static EdgeMap getPointMap(final TreeLayoutPass pass) {
        return pass.pointMap;
    }

    static LayoutContext getOuter(final TreeLayoutPass pass) {
        return pass.outer;
    }

}
