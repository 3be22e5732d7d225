// Stand-in for com.ibm.icm.jcr.RepositoryFactory (the Portal Document Manager JCR implementation); own code written from its callers in this project.
package com.ibm.icm.jcr;

/**
 * Hands out the repository of this VM: an in-memory repository (MemRepository).
 */
public final class RepositoryFactory {
    private RepositoryFactory() {}

    public static javax.jcr.Repository getRepository() throws RepositoryNotFoundException {
        return MemRepository.getInstance();
    }
}
