package com.google.errorprone.annotations;

/**
 * Stand-in for the annotation that the vendored binder code carries (see README: stubs/): the
 * error_prone_annotations artifact on Maven Central doesn't hold it. It marks a method whose result
 * may be ignored.
 */
public @interface ResultIgnorabilityUnspecified {
}
