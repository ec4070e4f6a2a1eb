/*
 * Declares an empty class with no members, constructor parameters or behaviour.
 */
package com.raltevex.mym.ui.activity.login

class LoginViewModel
