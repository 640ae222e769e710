// Stand-in for the uni-app runtime: marks a field that is never null in JSON.
package io.dcloud.uts

annotation class JsonNotNull
