/*
 * Gathers Room Migration objects into a new array on each call, filling an array sized exactly to
 * the list.
 */
package com.QuareTo.integrate.db.migration;

import androidx.room.migration.Migration;

import java.util.ArrayList;
import java.util.List;

public class MigrationSet {

    public static Migration[] getMigrations() {
        // No schema migrations are registered at present.
        List<Migration> migrations = new ArrayList<>();

        return migrations.toArray(new Migration[migrations.size()]);
    }

}
