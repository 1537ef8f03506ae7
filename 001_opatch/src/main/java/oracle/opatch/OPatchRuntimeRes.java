/*
 * Maps each message id to an English text pattern that OLogger looks up by id; {0}, {1} and so on
 * are filled by position from the Object[] passed with the id, as when OPatch.run passes the
 * syntax error text as {0} of OUI-67014.
 */
package oracle.opatch;

import java.util.ListResourceBundle;

/**
 * Base (English) resource bundle for OPatch runtime messages. ResourceBundle falls back to this
 * class for any locale that has no bundle of its own, and OPatchRuntimeRes_ja takes its missing
 * keys from here. Keys are message ids such as "OUI-67014".
 */
public class OPatchRuntimeRes extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this to build its lookup; each row is a pair of key and text, and
     * the static array itself is returned.
     */
    public Object[][] getContents() {return contents;}

    /**
     * Rows need not be in id order, since lookup is by key. RacSrvm fills OUI-67186 with the
     * command, node, list file, cause and line number as {0} to {4}, the other per-node remote
     * messages with the node and details, and the failed-node messages with the node list;
     * getJarCommand fills OUI-67143 with the jar name, property file and PATH. LockerTest compares
     * lock failures with the texts of OUI-67131 and OUI-67127, so changing those texts changes
     * what the tests expect.
     */
    static final Object[][] contents =
    {
    { "OUI-67014",
                "Syntax error... {0}" },
    { "OUI-67016",
                "OPatch could not read from STDIN. Please try again" },
    { "OUI-67032",
                "Stack description: {0}" },
    { "OUI-67038",
                "StackTrace: {0}" },
    { "OUI-67039",
                "OPatch cannot start OPatchSession. Exiting... {0}" },
    { "OUI-67040",
                "OPatch cannot start OPatchSession because of an access error. Exiting... {0}" },
    { "OUI-67041",
                "OPatch cannot start OPatchSession because of an argument error. Exiting... {0}" },
    { "OUI-67042",
                "OPatch cannot instantiate Session with the current classpath setting. Exiting... {0}" },
    { "OUI-67043",
                "OPatch cannot find the Java class for OPatchSession based on the current classpath. Exiting... {0}" },
    { "OUI-67057",
                "{0}\nDo you want to proceed? [y|n]"},
    { "OUI-67077",
                "\nOracle Home       : {0}\nCentral Inventory : {1}\n   from           : {2}\nOPatch version    : {3}\nOUI version       : {4}\nOUI location      : {5}\nLog file location : {6}\n"},
    { "OUI-67104",
                "OPatch cannot find a valid oraInst.loc file to locate the Central Inventory."},
    { "OUI-67106",
                "OPatch cannot find -invPtrLoc ''{0}''"},
    { "OUI-67122",
                "Invoking fuser to check for active processes." },
    { "OUI-67126",
                "Unable to lock the Central Inventory. OPatch will try to lock it again." },
    { "OUI-67127",
                "Unable to lock the Central Inventory. Stop trying at the user's request?" },
    { "OUI-67131",
                "OPatch failed to locate the Central Inventory.\nPossible causes are: \n    The Central Inventory is corrupted\n    The oraInst.loc file specified is not valid." },
    { "OUI-67143",
                "OPatch cannot find the required command ''{0}'' from the property file and PATH.\nProperty file = ''{1}''\nPATH = ''{2}''\n" },
    { "OUI-67186",
                "\n--------------------------------------------------------------------------------\nERROR for re-link on remote node ''{1}'':\nOPatch failed to invoke the command ''{0}''\nThis command is from the file ''{2}'', line number ''{4}''\nProbable cause: {3}" },
    { "OUI-67187", "\nOPatch failed to copy files to remote node {0}.  Details: {1}"},
    { "OUI-67191", "\nOPatch failed to copy files to remote node {0}."},
    { "OUI-67188", "\nOPatch failed to copy directories to remote node {0}.  Details: {1}"},
    { "OUI-67192", "\nOPatch failed to copy directories to remote node {0}."},
    { "OUI-67189", "\nOPatch failed to remove files on remote node {0}.  Details: {1}"},
    { "OUI-67193", "\nOPatch failed to remove files on remote node {0}.\n"},
    { "OUI-67190", "\nOPatch failed to remove directories on remote node {0}.  Details: {1}"},
    { "OUI-67194", "\nOPatch failed to remove directories on remote node {0}."},
    { "OUI-67195", "\nOPatch failed to relink on remote node {0}."},
    { "OUI-67213", "Copyright (c) {0}, Oracle Corporation.  All rights reserved."}
   };

}
