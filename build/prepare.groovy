// Run by gmavenplus in the initialize phase (see pom.xml).
// Maven puts no AAR on a class path: unpack each AAR under target/aars and point the artifact at its
// classes.jar; rewrite the libraries that still name android.support.* to AndroidX (jetifier); then run
// aapt over the app's res and every AAR's res, making R for each package and the resource apk that
// Robolectric reads (with the assets).
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import com.android.tools.build.jetifier.core.config.ConfigParser
import com.android.tools.build.jetifier.processor.FileMapping
import com.android.tools.build.jetifier.processor.Processor

def target = new File(project.build.directory)
def base = project.basedir
def supportLibs = ['glide', 'library', 'picasso', 'materialdatetimepicker'] as Set
def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
handler.extension = 'aar'
handler.language = 'java'
def processor = null

def jetify = { File from, File to ->
    if (!to.exists()) {
        if (processor == null) {
            processor = Processor.getField('Companion').get(null).createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false, false, true, false, false, (String) null)
        }
        to.parentFile.mkdirs()
        processor.transform([new FileMapping(from, to)] as Set, true)
    }
    to
}

def resDirs = [], assetDirs = [], packages = []
project.artifacts.each { a ->
    def file = a.file
    if (supportLibs.contains(a.artifactId)) {
        file = jetify(file, new File(target, "jetified/${a.artifactId}-${a.version}.${a.type == 'aar' ? 'aar' : 'jar'}"))
        if (a.type != 'aar') a.file = file
    }
    if (a.type != 'aar') return
    def dir = new File(target, "aars/${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        new java.util.zip.ZipFile(file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { e ->
                def out = new File(dir, e.name)
                out.parentFile.mkdirs()
                out.withOutputStream { it << zip.getInputStream(e) }
            }
        }
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {
        new java.util.jar.JarOutputStream(new FileOutputStream(classes), new java.util.jar.Manifest()).close()
    }
    a.file = classes
    a.artifactHandler = handler
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) {
        resDirs << res
        def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        if (pkg && !packages.contains(pkg)) packages << pkg
    }
    def assets = new File(dir, 'assets')
    if (assets.isDirectory()) assetDirs << assets
}

// aapt: skipped when nothing it reads has changed since its last run
def apk = new File(project.properties['aapt.apk'])
def genR = new File(project.properties['gen.r'])
def manifest = new File(project.properties['aapt.manifest'])
def appRes = new File(base, 'src/main/res')
def appAssets = new File(base, 'src/main/assets')
def newest = manifest.lastModified()
([appRes, appAssets] + resDirs + assetDirs).findAll { it.exists() }.each { d ->
    d.eachFileRecurse { f -> newest = Math.max(newest, f.lastModified()) }
    newest = Math.max(newest, d.lastModified())
}
if (!apk.exists() || apk.lastModified() < newest || !genR.exists()) {
    genR.deleteDir()
    genR.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path,
               '-I', project.properties['framework.res'], '-S', appRes.path]
    resDirs.each { cmd += ['-S', it.path] }
    cmd += ['--extra-packages', packages.join(':')]
    if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]
    assetDirs.each { cmd += ['-A', it.path] }
    cmd += ['-J', genR.path, '-F', apk.path]
    def proc = cmd.execute()
    def out = new StringBuilder(), err = new StringBuilder()
    proc.waitForProcessOutput(out, err)
    if (proc.exitValue() != 0) {
        apk.delete()
        throw new org.apache.maven.plugin.MojoExecutionException("aapt failed:\n" + err + out)
    }
}
