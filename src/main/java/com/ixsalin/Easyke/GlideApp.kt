/*
 * Lets code that names GlideApp compile against GlideRequestsHelper unchanged.
 */
package com.ixsalin.Easyke

typealias GlideApp = GlideRequestsHelper
