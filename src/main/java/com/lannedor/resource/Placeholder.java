/*
 * Declares an empty final class with no members.
 */
package com.lannedor.resource;

public final class Placeholder {
}
