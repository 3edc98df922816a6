/*
 * Empty public class with no fields, methods or behavior of its own.
 */
package gogo.wps.mvp;

public class BaseListActivity {
}
