/*
 * Declares an empty class with no members or behavior.
 */
package app.aspect.login

class PlaceholderHolder
