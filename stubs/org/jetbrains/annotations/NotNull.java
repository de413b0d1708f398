// Stands in for the IDE's API.
package org.jetbrains.annotations;

public @interface NotNull {
}
