/*
 * Reports the number of processors available to the JVM, which may change while the program runs.
 */
package app.system;

abstract class CpuInfo {
    static int processorCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
