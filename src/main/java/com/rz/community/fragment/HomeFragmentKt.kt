package com.rz.community.fragment

/**
 * Top-level constant, usable across the package without a fragment instance.
 */
const val BANNER_PIC_BASE_URL = "http:test.portal.example"
