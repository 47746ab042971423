/*
 * Declares an empty class with no fields, constructors or methods.
 */
package burundi.com.radio.model_class;

public class Model_class {
}
