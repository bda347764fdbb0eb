/*
 * Declares FooterLink as an empty class with no properties or behaviour.
 */
package com.rz.community.data

class FooterLink
