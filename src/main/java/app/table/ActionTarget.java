/* What a view action applies to: the label item an action edits. */
package app.table;

public interface ActionTarget {
}
