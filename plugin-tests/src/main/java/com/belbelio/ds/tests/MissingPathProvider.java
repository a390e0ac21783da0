/*
 * Answers every request with a one-entry list that names a database folder at a fixed absolute
 * path.
 */
package com.belbelio.ds.tests;

import com.belbelio.ds.extension.configdb.DatabasePath;
import com.belbelio.ds.extension.configdb.IDatabasePathProvider;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.Path;

/**
 * A provider whose database folder does not exist.
 */
public class MissingPathProvider implements IDatabasePathProvider {
	@Override
	public List<DatabasePath> getConfigurationDatabasePaths() {
		// Each call builds a new entry, and the caller cannot change the singleton list it gets
		// back.
		return Collections.singletonList(new DatabasePath(0, "missing", new Path("/no/such/configdb"))); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
