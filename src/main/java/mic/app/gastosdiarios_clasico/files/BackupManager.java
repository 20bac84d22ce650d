package mic.app.gastosdiarios_clasico.files;

/** Stand-in: a type of the rest of the program, which the backup options listener carries. */
public class BackupManager {
}
