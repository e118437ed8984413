/*
 * Declares load, save, update and delete, each mapping an h_2 to a g_2.
 */
package app.recovery;

import a1.g_2;
import z3.h_2;

public interface ChannelOperations{

    g_2 load(h_2 query) throws Exception;

    g_2 save(h_2 entity) throws Exception;

    g_2 update(h_2 entity) throws Exception;

    g_2 delete(h_2 entity) throws Exception;
}
