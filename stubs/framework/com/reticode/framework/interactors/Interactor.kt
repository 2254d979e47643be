// Replaces the unpublished com.reticode.framework: only what the app calls.
package com.reticode.framework.interactors

/**
 * A unit of work that the JobExecutor runs.
 */
interface Interactor
