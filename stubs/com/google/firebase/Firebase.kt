// Stand-in for the Firebase entry object (Firebase is not served): only what the app calls.
package com.google.firebase

object Firebase
