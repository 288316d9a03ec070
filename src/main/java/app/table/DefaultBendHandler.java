/* The bend handler of the default routing configuration and of createDefaults. */
package app.table;

public class DefaultBendHandler implements FO {
}
