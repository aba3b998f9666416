/*
 * Package-private class that declares no fields or methods.
 */
package com.lannedor.kit;

class ResourceHelperSupport {

}
