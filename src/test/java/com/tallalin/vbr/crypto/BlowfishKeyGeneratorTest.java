/*
 * Exercises BlowfishKeyGenerator end to end: it writes a serialized IKey to a file and will not
 * replace an existing one. That key file then drives BlowfishSealer and BlowfishUnsealer, which
 * must hide the password while the bundle is sealed and restore every field after the bundle has
 * gone through Java serialization. Both tests read the key length in bytes, so 128 bits show as
 * 16.
 */
package com.tallalin.vbr.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tallalin.vbr.client.auth.AuthBundle;
import com.tallalin.vbr.client.auth.BlowfishSealer;
import com.tallalin.vbr.client.auth.BlowfishUnsealer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BlowfishKeyGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void generatedKeySealsAndUnsealsAnAuthBundle() throws Exception {
        File keyFile = new File(tmp.getRoot(), "BlowfishKey.ser");
        // The second argument is the key size in bits; 128 / 8 gives the 16 bytes checked below.
        BlowfishKeyGenerator.main(new String[] { keyFile.getPath(), "128" });

        byte[] written = Files.readAllBytes(keyFile.toPath());
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(written))) {
            assertEquals(16, ((IKey) in.readObject()).getKey().length);
        }
        // an existing key file is never overwritten
        BlowfishKeyGenerator.main(new String[] { keyFile.getPath() });
        // Comparing the raw bytes proves the file was left as it was, not rewritten with a fresh
        // key.
        assertArrayEquals(written, Files.readAllBytes(keyFile.toPath()));

        AuthBundle bundle = new AuthBundle("jsample", "s3cret", "domain1");
        new BlowfishSealer(keyFile.getPath()).seal(bundle);
        assertTrue(bundle.isSealed());
        // Sealing clears the plain password to an empty string, so only the encrypted bytes carry
        // it.
        assertEquals("", bundle.getPassword());
        // ISO-8859-1 maps each byte to exactly one char, so this substring test is a byte search
        // for the password in the ciphertext.
        assertFalse(new String(bundle.getEncryptedBytes(), "ISO-8859-1").contains("s3cret"));

        // the bundle travels serialized, as it does to the server
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(buf)) {
            out.writeObject(bundle);
        }
        AuthBundle received;
        // The unsealer gets a deserialized copy, not the object that was sealed, so the sealed
        // state must survive serialization.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(buf.toByteArray()))) {
            received = (AuthBundle) in.readObject();
        }
        // A new unsealer reading the same key file is enough to decrypt, so the key file alone
        // carries what both sides share.
        new BlowfishUnsealer(keyFile.getPath()).unseal(received);
        assertFalse(received.isSealed());
        assertEquals("jsample", received.getUsername());
        assertEquals("s3cret", received.getPassword());
        assertEquals("domain1", received.getOptional());
    }

    @Test
    public void keyWithoutAGivenSizeHas128Bits() throws Exception {
        File keyFile = new File(tmp.getRoot(), "DefaultKey.ser");
        // Given only a path, the generator still writes a key, and it is 16 bytes long.
        BlowfishKeyGenerator.main(new String[] { keyFile.getPath() });
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(keyFile.toPath()))) {
            assertEquals(16, ((IKey) in.readObject()).getKey().length);
        }
    }
}
