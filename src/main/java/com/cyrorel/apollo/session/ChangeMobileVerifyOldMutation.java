/*
 * Describes the changeMobileVerifyOld GraphQL mutation, which fills the request object of the
 * validOldMobile field from three optional string variables, and decodes the code/message reply.
 * Builder or the constructor produces a Variables object. That object sends only Inputs marked
 * defined, both in valueMap and in its marshaller. An Apollo client decodes the reply with
 * Data.Mapper, which hands the validOldMobile object to ValidOldMobile.Mapper. Each response class
 * indexes its $responseFields table in reads and writes, so the table order and both code paths
 * must match.
 */
package com.cyrorel.apollo.session;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The mutation changeMobileVerifyOld: checks the SMS code sent to the bound number before it is
 * changed. Its root field answers code ("success" or an error code) and message.
 */
public final class ChangeMobileVerifyOldMutation implements Mutation<ChangeMobileVerifyOldMutation.Data, ChangeMobileVerifyOldMutation.Data, ChangeMobileVerifyOldMutation.Variables> {
  /**
   * GraphQL text sent to the server. The variable $uId fills the request field aid, while
   * mobileNum and captcha keep their names. A renamed variable must also change in Variables and
   * in the argument map of Data.$responseFields, which name it by this string.
   */
  public static final String OPERATION_DEFINITION = "mutation changeMobileVerifyOld($mobileNum: String, $captcha: String, $uId: String) {\n"
      + "  validOldMobile(request: {mobileNum: $mobileNum, captcha: $captcha, aid: $uId}) {\n"
      + "    __typename\n"
      + "    code\n"
      + "    message\n"
      + "  }\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Constant returned by operationId(). It is not derived from OPERATION_DEFINITION in this class,
   * so changing the document leaves it as is.
   */
  public static final String OPERATION_ID = "ad1a45bc6fea56edf29c64b59ce11de60569221ec6600a946e2b44895d9d30fd";

  /**
   * Shared instance. name() returns the literal that names the mutation in the document.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "changeMobileVerifyOld";
    }
  };

  /**
   * Assigned once in the constructor, so every variables() call returns the same object.
   */
  private final ChangeMobileVerifyOldMutation.Variables variables;

  /**
   * Needs three non-null Input references. Each Input's defined flag decides whether that variable
   * is sent. build() fills any skipped field with Input.absent().
   */
  public ChangeMobileVerifyOldMutation(@Nonnull Input<String> mobileNum, @Nonnull Input<String> captcha, @Nonnull Input<String> uId) {
    Utils.checkNotNull(mobileNum, "mobileNum == null");
    Utils.checkNotNull(captcha, "captcha == null");
    Utils.checkNotNull(uId, "uId == null");
    this.variables = new ChangeMobileVerifyOldMutation.Variables(mobileNum, captcha, uId);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * The wrapped type is Data itself, so the decoded response is returned unchanged.
   */
  @Override
  public ChangeMobileVerifyOldMutation.Data wrapData(ChangeMobileVerifyOldMutation.Data data) {
    return data;
  }

  @Override
  public ChangeMobileVerifyOldMutation.Variables variables() {
    return variables;
  }

  /**
   * A new mapper per call, holding only the child mapper it creates.
   */
  @Override
  public ResponseFieldMapper<ChangeMobileVerifyOldMutation.Data> responseFieldMapper() {
    return new ChangeMobileVerifyOldMutation.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Gathers the three inputs in any order. The plain setters wrap values with Input.fromNullable,
   * while the ...Input setters take an Input directly and reject a null reference. A repeated call
   * overwrites the previous value.
   */
  public static final class Builder {
    /**
     * Defaults are absent, so an unset field produces no valueMap key and no written variable.
     */
    private Input<String> mobileNum = Input.absent();

    private Input<String> captcha = Input.absent();

    private Input<String> uId = Input.absent();

    Builder() {
    }

    public Builder mobileNum(@Nullable String mobileNum) {
      this.mobileNum = Input.fromNullable(mobileNum);
      return this;
    }

    public Builder captcha(@Nullable String captcha) {
      this.captcha = Input.fromNullable(captcha);
      return this;
    }

    public Builder uId(@Nullable String uId) {
      this.uId = Input.fromNullable(uId);
      return this;
    }

    public Builder mobileNumInput(@Nonnull Input<String> mobileNum) {
      this.mobileNum = Utils.checkNotNull(mobileNum, "mobileNum == null");
      return this;
    }

    public Builder captchaInput(@Nonnull Input<String> captcha) {
      this.captcha = Utils.checkNotNull(captcha, "captcha == null");
      return this;
    }

    public Builder uIdInput(@Nonnull Input<String> uId) {
      this.uId = Utils.checkNotNull(uId, "uId == null");
      return this;
    }

    /**
     * Forwards the collected Inputs to the public constructor, which performs the null checks
     * again.
     */
    public ChangeMobileVerifyOldMutation build() {
      return new ChangeMobileVerifyOldMutation(mobileNum, captcha, uId);
    }
  }

  /**
   * Holds the three inputs and a prebuilt map of the ones marked defined. valueMap and the
   * marshaller test the same flags and use the same keys, in the order mobileNum, captcha, uId.
   */
  public static final class Variables extends Operation.Variables {
    private final Input<String> mobileNum;

    private final Input<String> captcha;

    private final Input<String> uId;

    /**
     * Insertion order is kept, so valueMap() lists keys as the constructor added them. It is
     * transient, so Java serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<String> mobileNum, Input<String> captcha, Input<String> uId) {
      this.mobileNum = mobileNum;
      this.captcha = captcha;
      this.uId = uId;
      // An undefined Input adds no key, and a defined one adds its value, whatever it holds. For
      // example, with only captcha and uId set, the map has two entries: captcha, then uId.
      if (mobileNum.defined) {
        this.valueMap.put("mobileNum", mobileNum.value);
      }
      if (captcha.defined) {
        this.valueMap.put("captcha", captcha.value);
      }
      if (uId.defined) {
        this.valueMap.put("uId", uId.value);
      }
    }

    public Input<String> mobileNum() {
      return mobileNum;
    }

    public Input<String> captcha() {
      return captcha;
    }

    public Input<String> uId() {
      return uId;
    }

    /**
     * Returns a read-only view, so callers cannot alter the variables through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Keys are variable names. uId turns into the server field aid only through the document
          // text.
          if (mobileNum.defined) {
            writer.writeString("mobileNum", mobileNum.value);
          }
          if (captcha.defined) {
            writer.writeString("captcha", captcha.value);
          }
          if (uId.defined) {
            writer.writeString("uId", uId.value);
          }
        }
      };
    }
  }

  /**
   * This is the root of the response, with the one root field validOldMobile.
   */
  public static class Data implements Operation.Data {
    /**
     * A single optional object field, validOldMobile, with one request argument. Each entry of
     * kind Variable gives the name of the variable that fills it, so request.aid comes from the
     * variable uId.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("validOldMobile", "validOldMobile", new UnmodifiableMapBuilder<String, Object>(1)
      .put("request", new UnmodifiableMapBuilder<String, Object>(3)
        .put("mobileNum", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "mobileNum")
          .build())
        .put("captcha", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "captcha")
          .build())
        .put("aid", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "uId")
          .build())
        .build())
      .build(), true, Collections.emptyList())
    };

    /**
     * Nullable, as the field is marked optional in $responseFields.
     */
    @Nullable
    final ValidOldMobile validOldMobile;

    /**
     * Caches for toString and hashCode, filled on first use. They depend only on final fields, so
     * concurrent first calls compute identical values.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable ValidOldMobile validOldMobile) {
      this.validOldMobile = validOldMobile;
    }

    @Nullable
    public ValidOldMobile validOldMobile() {
      return this.validOldMobile;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Passes null when there is no child object, which avoids calling marshaller() on a
          // missing value.
          writer.writeObject($responseFields[0], validOldMobile != null ? validOldMobile.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "validOldMobile=" + validOldMobile
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.validOldMobile == null) ? (that.validOldMobile == null) : this.validOldMobile.equals(that.validOldMobile));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The hash is stored before the flag is set. Because both fields are volatile, a thread that
      // sees the flag also sees the hash. Example: if validOldMobile is null, the result is 1 *
      // 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (validOldMobile == null) ? 0 : validOldMobile.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * One child mapper per Data.Mapper, reused by every map call on it.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final ValidOldMobile.Mapper validOldMobileFieldMapper = new ValidOldMobile.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The readObject callback only delegates the nested reader to the shared child mapper.
        final ValidOldMobile validOldMobile = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ValidOldMobile>() {
          @Override
          public ValidOldMobile read(ResponseReader reader) {
            return validOldMobileFieldMapper.map(reader);
          }
        });
        return new Data(validOldMobile);
      }
    }
  }

  /**
   * This is the result of validOldMobile: the code and message envelope.
   */
  public static class ValidOldMobile {
    /**
     * __typename has the optional flag false, while code and message have it true. Mapper and the
     * marshaller address them by positions 0, 1 and 2.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
      , 
      ResponseField.forString("code", "code", null, true, Collections.emptyList())
      , 
      ResponseField.forString("message", "message", null, true, Collections.emptyList())
    };

    @Nonnull
    final String __typename;

    @Nullable
    final String code;

    @Nullable
    final String message;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public ValidOldMobile(@Nonnull String __typename, @Nullable String code, @Nullable String message) {
      // Rejects a null __typename, so equals and hashCode can dereference it safely. code and
      // message may be null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.code = code;
      this.message = message;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nullable
    public String code() {
      return this.code;
    }

    @Nullable
    public String message() {
      return this.message;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Written in table order, which is also the order Mapper reads.
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], code);
          writer.writeString($responseFields[2], message);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ValidOldMobile{"
          + "__typename=" + __typename + ", "
          + "code=" + code + ", "
          + "message=" + message
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ValidOldMobile) {
        ValidOldMobile that = (ValidOldMobile) o;
        return this.__typename.equals(that.__typename)
         && ((this.code == null) ? (that.code == null) : this.code.equals(that.code))
         && ((this.message == null) ? (that.message == null) : this.message.equals(that.message));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Multiplies by 1000003 and then XORs in each field's hash in turn, with int overflow
      // wrapping; a null field contributes 0. Sequence: h = 1000003 ^ typenameHash, then h *
      // 1000003 ^ codeHash, then h * 1000003 ^ messageHash. It uses the same fields as equals, so
      // equal objects hash alike.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (code == null) ? 0 : code.hashCode();
        h *= 1000003;
        h ^= (message == null) ? 0 : message.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ValidOldMobile> {
      @Override
      public ValidOldMobile map(ResponseReader reader) {
        // A null __typename read here makes the constructor below throw, so each decoded
        // ValidOldMobile has one.
        final String __typename = reader.readString($responseFields[0]);
        final String code = reader.readString($responseFields[1]);
        final String message = reader.readString($responseFields[2]);
        return new ValidOldMobile(__typename, code, message);
      }
    }
  }
}
