/*
 * Stand-in for the anstron core helper library's AnstronCoreHelper: ForumDetails only declares a
 * field of this type and never uses it, so it is an empty class.
 */
package com.anstrontechnologies.corehelper;

public class AnstronCoreHelper {
}
