/* The descriptor a trace gives a node (see ConstantDescriptorMap); it carries nothing more. */
package app.layout.hierarchy;

class NodeDescriptor {
}
