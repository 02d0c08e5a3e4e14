/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lanlevio.yodak.ladybreast.adapter;

class Placeholder {}
